// Stand-in for com.gu:option:1.3 (not served), needed at run time by dirchooser 3.2: a callback
// taking one value and returning nothing.
package com.gu.option;

public interface UnitFunction<T> {
    void apply(T value);
}
