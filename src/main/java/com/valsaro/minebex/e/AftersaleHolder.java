/*
 * Groups small nested carrier types: a count with string values, a wrapped ActionLink, two empty
 * marker classes and a title holder, each with public mutable fields.
 */
package com.valsaro.minebex.e;

import com.valsaro.minebex.aftersale.model.ActionLink;

import java.util.ArrayList;

public final class AftersaleHolder {

    public static final class ListResult {

        public int count;

        public ArrayList<String> values;

    }

    public static final class AftersaleModel {

        public ActionLink model;

        public AftersaleModel(ActionLink model) {
            this.model = model;
        }

    }

    public static final class EmptyResultA {
    }

    public static final class EmptyResultB {
    }

    public static final class TitleHolder2 {

        public String title;

    }

}
