/*
 * Shows one LogEntry's logData and time in two MaterialTextViews. setLogEntry stores the entry,
 * sets bit 0x1, notifies and requests a rebind. executeBindings then takes and clears the flags
 * under the lock and, when 0x1 or 0x2 is set, reads both strings from the entry and writes them.
 */
package com.esri.workforce.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a LogEntry: slot 1 shows its text (category and message), slot 2 its time. Bit 0x1 marks
 * a new entry and 0x2 a full invalidation; nothing is observed.
 */
public class LogsListItemBindingImpl extends LogsListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView1;
    @NonNull
    private final com.google.android.material.textview.MaterialTextView mboundView2;
    // dirty flag
    private long mDirtyFlags = -1;

    public LogsListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, all found by tag: the LinearLayout root at 0 and the two text views at 1
        // and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LogsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so changes inside a LogEntry do not reach the row until setLogEntry
        // is called again.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textview.MaterialTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textview.MaterialTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Ensures the first pass writes both views even before an entry is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits; the mask 0x3 in executeBindings still matches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock shared with the setters and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the logEntry variable id the logs adapter passes.
        if (6 == variableId) {
            setLogEntry((com.esri.workforce.profile.LogEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLogEntry(@Nullable com.esri.workforce.profile.LogEntry LogEntry) {
        // The field is set before the flag so the pass the flag schedules reads the new entry.
        this.mLogEntry = LogEntry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear in one locked step, so a setLogEntry during binding schedules another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.esri.workforce.profile.LogEntry logEntry = mLogEntry;
        java.lang.String logEntryLogData = null;
        java.lang.String logEntryTime = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null entry leaves both strings null, and null is then passed to both text
                // views.
                if (logEntry != null) {
                    // read logEntry.logData
                    logEntryLogData = logEntry.getLogData();
                    // read logEntry.time
                    logEntryTime = logEntry.getTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are always written together; there is no per-property flag.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, logEntryLogData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, logEntryTime);
        }
    }
}
