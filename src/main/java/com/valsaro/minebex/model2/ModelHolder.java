/*
 * Namespace of small public nested classes with mutable public fields and no logic, from empty
 * types to single-value wrappers and a list whose count is set separately, not derived from it.
 */
package com.valsaro.minebex.model2;

import com.valsaro.minebex.aftersale.model.ActionLink;

import java.util.ArrayList;

public class ModelHolder {

    public static class NameHolder {
        public String name;
    }

    public static class PlaceholderModel {
    }

    public static class AfterSaleHolder {
        public ActionLink model;
        public AfterSaleHolder(ActionLink model) {
            this.model = model;
        }
    }

    public static class ListWithCount {
        public ArrayList<String> values;
        public int count;
    }

    public static class EmptyModel{

    }
}
