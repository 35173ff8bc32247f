package com.obterel.yuerbao.dialog;

/**
 * The dialog button that was pressed.
 */
public enum YBDialogAction {
    POSITIVE,
    NEGATIVE
}
