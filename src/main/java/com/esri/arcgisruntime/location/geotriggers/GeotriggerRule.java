package com.esri.arcgisruntime.location.geotriggers;

import com.esri.arcgisruntime.internal.jni.CoreGeotriggerRule;
import com.esri.arcgisruntime.internal.util.ArgumentChecks;
import com.esri.arcgisruntime.internal.util.EnumConverter;

/**
 * Represents the type of position-with-respect-to-the-fence event that will result in a
 * notification.
 */
public final class GeotriggerRule {

  private final CoreGeotriggerRule mCoreGeotriggerRule;

  /**
   * Static so the null check and enum conversion can run before this(...) delegates, since a
   * constructor cannot run statements ahead of that call.
   */
  private static CoreGeotriggerRule createCoreRule(GeotriggerRuleType ruleType) {

    ArgumentChecks.requireNonNull(ruleType, "ruleType");

    return new CoreGeotriggerRule(EnumConverter.toCoreGeotriggerRuleType(ruleType));
  }

  /**
   * Create a Geotrigger rule.
   */
  public GeotriggerRule(GeotriggerRuleType ruleType) {
    this(createCoreRule(ruleType));
  }

  private GeotriggerRule(CoreGeotriggerRule coreGeotriggerRule) {
    mCoreGeotriggerRule = coreGeotriggerRule;
  }

  /**
   * Creates a GeotriggerRule from an internal CoreGeotriggerRule.
   */
  public static GeotriggerRule createFromInternal(CoreGeotriggerRule coreGeotriggerRule) {
    // A null core rule yields null rather than a wrapper around nothing.
    return coreGeotriggerRule == null ? null : new GeotriggerRule(coreGeotriggerRule);
  }

  /**
   * Gets the internal geotrigger rule instance.
   */
  public CoreGeotriggerRule getInternal() {
    return mCoreGeotriggerRule;
  }

  /**
   * Gets the type of position change.
   */
  public GeotriggerRuleType getType() {
    // The type is read from the core rule on every call, not cached.
    return EnumConverter.toGeotriggerRuleType(mCoreGeotriggerRule.getType());
  }
}
