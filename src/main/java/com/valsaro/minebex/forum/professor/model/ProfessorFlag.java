/*
 * Holds one boolean, set at construction and still writable through the public field.
 */
package com.valsaro.minebex.forum.professor.model;

public final class ProfessorFlag {

    public boolean flag;


    public ProfessorFlag(boolean flag) {
        this.flag = flag;
    }
}
