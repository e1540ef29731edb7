package com.brareto.network.config;

/**
 * 一个{@link HeaderEntry}代表一个{@link okhttp3.Headers}数据
 */
public class HeaderEntry {

    /**
     * Name of {@link okhttp3.Headers} value
     */
    private String name;

    /**
     * Static value of Header
     */
    private String value;

    /**
     * Optional provider to return the Header Value
     */
    private ValueProvider<String> valueProvider;

    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public HeaderEntry(String name, ValueProvider<String> valueProvider) {
        this.name = name;
        this.valueProvider = valueProvider;
    }

    public String getName() {
        return name;
    }

    /**
     * The static value takes priority. With neither a value nor a provider set, this throws
     * NullPointerException.
     */
    public String getValue() {
        if (value != null) // Static value
            return value;
        return valueProvider.getValue(); // Provider
    }
}
