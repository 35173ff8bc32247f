/*
 * Holds the state that card creators share: layout id, tag, list view, a decorator list and an
 * int-keyed extras map. At construction it scans the concrete class's public member classes for
 * Decorator implementations and indexes each one by the value of its @DecoratorId fields, so
 * getDecoratorClass can turn an id string back into a class. applyDecorators runs the decorators
 * list in insertion order over an item view that is already bound.
 */
package com.valsaro.minebex.member.card.creator.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractCardCreator implements CardCreator {
    protected int layoutId;
    protected String tag;
    protected ArrayList<Decorator> decorators = new ArrayList<Decorator>();
    protected ListView listView;
    private HashMap<String, Class<Decorator>> decoratorClasses;
    private SparseArray<Object> extras = new SparseArray<Object>();

    public AbstractCardCreator() {

        // This runs in the base constructor, before subclass field initializers and constructor
        // bodies. getClass() already returns the concrete subclass here, so that subclass's nested
        // decorators are found.
        registerDecorators();
    }

    @Override
    public void setExtra(int key, Object obj) {
        extras.put(key, obj);
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    protected void applyDecorators(View convertView, Object data) {
        for (Decorator decorator : decorators) {
            decorator.decorate(convertView, data);
        }
    }

    private void registerDecorators() {
        decoratorClasses = new HashMap<String, Class<Decorator>>();

        // getClasses returns public member classes, including those inherited from superclasses,
        // so a decorator nested without public access is never registered.
        Class<?>[] classes = this.getClass().getClasses();
        for (int i = 0; i < classes.length; i++) {
            if (Decorator.class.isAssignableFrom(classes[i])) {
                Class<?> claz = classes[i];
                Field[] fields = claz.getFields();
                for (Field field : fields) {
                    DecoratorId ds = field.getAnnotation(DecoratorId.class);
                    if (ds != null) {
                        try {
                            // The value is read as a static field. Null values are skipped, and
                            // access failures are swallowed so the scan goes on. The key is the
                            // value's toString, so an id field holding 3 registers under "3", and
                            // a later field with the same key replaces the earlier class.
                            Object obj = field.get(null);
                            if (obj != null) {
                                final String key = obj.toString();
                                @SuppressWarnings("unchecked")
                                Class<Decorator> claz1 = (Class<Decorator>) claz;
                                decoratorClasses.put(key, claz1);
                            }
                        } catch (IllegalAccessException e) {
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public Class<Decorator> getDecoratorClass(String decoratorId) {
        return decoratorClasses.get(decoratorId);
    }

}
