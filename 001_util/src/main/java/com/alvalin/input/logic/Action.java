/*
 * What runs when a trigger's predicate holds between two input states.
 */
package com.alvalin.input.logic;

public interface Action {
    public void perform(InputState prev, InputState next);
}
