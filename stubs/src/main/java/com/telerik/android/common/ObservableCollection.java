// Stand-in for the chart widget set's ObservableCollection: a plain list of items.
package com.telerik.android.common;

import java.util.ArrayList;

public class ObservableCollection<T> extends ArrayList<T> {
    public ObservableCollection() {
    }
}
