/*
 * Generic supplier; HeaderEntry calls it when an entry has no static value.
 */
package com.brareto.network.config;

public interface ValueProvider<T> {


    T getValue();
}
