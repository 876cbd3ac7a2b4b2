/*
 * Callback that reports a yes-or-no choice as one boolean.
 */
package com.s.core.dialog;

public interface ChoiceListener {
    void ChosenResult(boolean flag);
}
