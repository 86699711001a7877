package com.quararex.mcommon.support;

/**
 * A value with a flag beside it (e.g. a list choice and whether it is picked).
 */
public class Wrapper<T> {

    private final T value;
    /**
     * False until setExtra is called.
     */
    private boolean extra;

    public Wrapper(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }

    public void setExtra(boolean extra) {
        this.extra = extra;
    }

    public boolean isExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Lists show the value's own text, and "null" for no value.
        return String.valueOf(value);
    }
}
