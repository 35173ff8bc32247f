/*
 * Evaluates an arithmetic string with a recursive-descent Parser whose methods share one read
 * position: parseExpression handles + and -, parseTerm handles * / %, and parseFactor handles
 * signs, parentheses and numbers. call accepts a result only if the parser consumed the whole
 * text, and turns every parse error into null.
 */
package com.minebex.android.hbautumn.util;

import android.content.Context;

/**
 * Backs the "eval" template function: {{#eval}}{{price}} * 100{{/eval}} prints the value of the
 * arithmetic expression (+ - * / %, parentheses, unary minus). Whole results print without a
 * fraction. Text that is no such expression gives null.
 */
public final class BridgeCaller {

    public static Object call(Context context, String expression) {
        if (expression == null) {
            return null;
        }
        Parser parser = new Parser(expression);
        try {
            double value = parser.parseExpression();
            parser.skipSpaces();
            // Leftover text the grammar cannot read rejects the whole string: for "2 3" parsing
            // stops with pos at 2, which is not the length 3, so null is returned.
            if (parser.pos != expression.length()) {
                return null;
            }
            // Whole values become Long, so 2.5 * 4 prints 10 rather than 10.0; NaN fails the rint
            // comparison and stays a Double.
            if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15) {
                return (long) value;
            }
            return value;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static final class Parser {
        final String text;
        int pos;

        Parser(String text) {
            this.text = text;
        }

        void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        /**
         * Leading whitespace is skipped before matching, so operators may be spaced; on a mismatch
         * pos stays after the skipped spaces.
         */
        boolean take(char c) {
            skipSpaces();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        /**
         * The loop is left-associative: 10 - 4 - 3 gives (10 - 4) - 3 = 3.
         */
        double parseExpression() {
            double value = parseTerm();
            while (true) {
                if (take('+')) {
                    value += parseTerm();
                } else if (take('-')) {
                    value -= parseTerm();
                } else {
                    return value;
                }
            }
        }

        /**
         * This binds tighter than + and -, so 2 + 3 * 4 is 14; % is the Java floating remainder,
         * so -7 % 3 gives -1.
         */
        double parseTerm() {
            double value = parseFactor();
            while (true) {
                if (take('*')) {
                    value *= parseFactor();
                } else if (take('/')) {
                    value /= parseFactor();
                } else if (take('%')) {
                    value %= parseFactor();
                } else {
                    return value;
                }
            }
        }

        double parseFactor() {
            // Unary signs recurse, so "--5" is 5 and "-(2+3)" is -5.
            if (take('-')) {
                return -parseFactor();
            }
            if (take('+')) {
                return parseFactor();
            }
            if (take('(')) {
                double value = parseExpression();
                if (!take(')')) {
                    throw new IllegalArgumentException("missing )");
                }
                return value;
            }
            skipSpaces();
            int start = pos;
            // Only digits and dots are read, so "1e3" stops before the e and call rejects the
            // leftover text.
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("number expected at " + pos);
            }
            return Double.parseDouble(text.substring(start, pos));
        }
    }
}
