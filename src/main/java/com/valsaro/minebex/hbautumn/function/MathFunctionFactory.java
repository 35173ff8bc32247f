/*
 * Extends the Mustache reflection lookup so a template name such as "price * 2" evaluates to a
 * number. find picks the first operator present, splits the name, resolves the left side through
 * the normal lookup and returns a Wrapper that applies the operator. The right side is used as a
 * constant. Names with no operator, or whose constant is zero, fall back to plain lookup of the
 * whole name.
 */
package com.valsaro.minebex.hbautumn.function;

import com.github.mustachejava.reflect.ReflectionObjectHandler;
import com.github.mustachejava.util.GuardException;
import com.github.mustachejava.util.Wrapper;

/**
 * 支持 + - * / 的计算
 */
public class MathFunctionFactory extends ReflectionObjectHandler {
    public MathFunctionFactory() {
        super();
    }

    @Override
    public Wrapper find(String name, final Object[] args) {
        // Operators are checked in the order + - * /, so in "a-b*2" subtraction is chosen and the
        // right side "b*2" must then parse as a number.
        final String op;
        if (name.contains("+")) {
            op = "[+]";
        } else if (name.contains("-")) {
            op = "[-]";
        } else if (name.contains("*")) {
            op = "[*]";
        } else if (name.contains("/")) {
            op = "[/]";
        } else {
            return super.find(name, args);
        }
        // The operator is wrapped in a character class so split treats it as a literal instead of
        // a regex quantifier.
        String[] splits = name.split(op);
        if (splits.length > 1) {
            // The right operand must be a numeric literal, e.g. "count + 3" gives base 3.0; a
            // non-numeric right side makes parseDouble throw NumberFormatException.
            final double base = Double.parseDouble(splits[1].trim());
            // A zero constant sends the whole name, operator included, to the plain lookup for all
            // four operators.
            if (base == 0) {
                return super.find(name, args);
            } else {
                final Wrapper code1 = super.find(splits[0].trim(), args);
                return new Wrapper() {
                    @Override
                    public Object call(Object[] objects) throws GuardException {
                        // The left value is resolved on each render. Numbers convert directly,
                        // other non-null objects are parsed from their string, and null counts as
                        // 0. E.g. a value of "5" with "* 2" gives 10.0.
                        Object arg1 = code1.call(objects);
                        double value = 0;
                        if (arg1 instanceof Number) {
                            value = ((Number) arg1).doubleValue();
                        } else if (arg1 != null) {
                            value = Double.parseDouble(arg1.toString());
                        }
                        if (op.equals("[+]")) {
                            return value + base;
                        } else if (op.equals("[-]")) {
                            return value - base;
                        } else if (op.equals("[*]")) {
                            return value * base;
                        }
                        // Every branch returns a boxed double, so "n / 4" with n = 10 renders 2.5.
                        return value / base;
                    }
                };
            }
        }
        return super.find(name, args);
    }
}
