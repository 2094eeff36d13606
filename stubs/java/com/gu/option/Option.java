// Stand-in for com.gu:option:1.3 (not served), needed at run time by dirchooser 3.2: an optional
// value with only the members dirchooser's bytecode calls (option, none, some, foreach, get).
package com.gu.option;

import java.util.NoSuchElementException;

public final class Option<T> {

    private static final Option<Object> NONE = new Option<>(false, null);

    private final boolean defined;
    private final T value;

    private Option(boolean defined, T value) {
        this.defined = defined;
        this.value = value;
    }

    /** some(value) when value is non-null, none() otherwise. */
    public static <T> Option<T> option(T value) {
        return value == null ? Option.<T>none() : some(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> none() {
        return (Option<T>) NONE;
    }

    public static <T> Option<T> some(T value) {
        return new Option<>(true, value);
    }

    /** Calls function with the value if there is one; does nothing for none(). */
    public void foreach(UnitFunction<? super T> function) {
        if (defined) {
            function.apply(value);
        }
    }

    /** Throws NoSuchElementException for none(). */
    public T get() {
        if (!defined) {
            throw new NoSuchElementException("none.get");
        }
        return value;
    }
}
