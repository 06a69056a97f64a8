/*
 * Turns key events into a sequence of input states and, for each new state, runs every action
 * whose predicate holds between the previous state and the new one.
 */
package com.alvalin.input.logic;

import com.alvalin.input.KeyEvent;
import com.alvalin.input.KeyEvent.KeyCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

public class InputManager {
    /**
     * Pairs a predicate with the actions it triggers.
     */
    public static class Trigger {
        private final BiPredicate<InputState, InputState> predicate;
        private final List<Action> actions = new ArrayList<Action>();

        private Trigger(BiPredicate<InputState, InputState> predicate) {
            this.predicate = predicate;
        }

        public Trigger trigger(Action action) {
            actions.add(action);
            return this;
        }
    }

    private final List<Trigger> triggers = new ArrayList<Trigger>();
    private InputState last;

    public InputManager(long timestamp) {
        last = new InputState(EnumSet.noneOf(KeyCode.class), timestamp);
    }

    public Trigger on(BiPredicate<InputState, InputState> predicate) {
        Trigger t = new Trigger(predicate);
        triggers.add(t);
        return t;
    }

    /**
     * Makes a new state with the same keys at the given timestamp, so that held keys advance with
     * time even when no event came, then one more state at that time for each event in order.
     */
    public void process(Collection<KeyEvent> events, long timestamp) {
        advance(new InputState(last.getKeysDown(), timestamp));
        for (KeyEvent e : events) {
            Set<KeyCode> keys = last.getKeysDown();
            if (e.getEventType() == KeyEvent.Type.PRESS)
                keys.add(e.getKeyCode());
            else
                keys.remove(e.getKeyCode());
            advance(new InputState(keys, timestamp));
        }
    }

    private void advance(InputState next) {
        InputState prev = last;
        last = next;
        for (Trigger t : triggers) {
            if (t.predicate.test(prev, next)) {
                for (Action a : t.actions)
                    a.perform(prev, next);
            }
        }
    }
}
