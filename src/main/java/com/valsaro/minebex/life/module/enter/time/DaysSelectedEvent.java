/*
 * Wraps the saved day list as it is; listeners get the same ArrayList instance the sender passed
 * in.
 */
package com.valsaro.minebex.life.module.enter.time;

import java.util.ArrayList;

/**
 * 选择营业日页面保存后发出，days 按 dayId 升序
 */
public class DaysSelectedEvent {

    public ArrayList<WorkDay> days;

    public DaysSelectedEvent(ArrayList<WorkDay> days) {
        this.days = days;
    }
}
