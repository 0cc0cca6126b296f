// Stand-in for the Baidu map SDK's suggestion search (not rebuilt): searches nothing.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void destroy() {
    }
}
