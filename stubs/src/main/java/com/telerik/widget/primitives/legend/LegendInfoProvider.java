// Stand-in for the chart widget set's LegendInfoProvider: whatever can list legend rows.
package com.telerik.widget.primitives.legend;

import com.telerik.android.common.ObservableCollection;

public interface LegendInfoProvider {
    ObservableCollection<LegendItem> getLegendInfos();
}
