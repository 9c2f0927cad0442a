package com.esri.offline

import java.io.File
import kotlin.io.resolve

/**
 * Items are held in memory only, keyed by itemId; loadExistingItems rebuilds the map from files on
 * disk.
 */
class OfflineDataManager(val identifier: String, baseFileDir: String) {

    @PublishedApi internal var registeredOfflineItems = mutableMapOf<String, OfflineItem>()

    private val documentDirectory = baseFileDir

    /**
     * No separator is inserted between the two parts, so "/files/" and "u1" give "/files/u1".
     */
    private val userDirectory by lazy {
        "$documentDirectory$identifier"
    }

    /**
     * Returns the `OfflineItem` associated with an item ID.
     *
     * @param itemId The ID value of an item that can be used to identify it
     *
     * @return The `OfflineItem` associated with the given ID.
     */
    fun offlineItemForItemId(itemId: String): OfflineItem? {
        return registeredOfflineItems[itemId]
    }

    /**
     * A null result means the ID is not registered, or its item is not a T.
     */
    inline fun <reified T : OfflineItem> itemForItemId(itemId: String): T? =
            offlineItemForItemId(itemId) as? T

    /**
     * Returns the registered `OfflineItem` objects that are a T.
     *
     * @return The collection of those `OfflineItem` objects.
     */
    inline fun <reified T : OfflineItem> offlineItems(): List<T> =
            registeredOfflineItems.values.mapNotNull { it as? T }

    /**
     * Registers the given `OfflineItem` by mapping its `itemId` property to itself within
     * the set of registered `OfflineItem` instances.
     *
     * @param item An `OfflineItem` object.
     */
    fun registerOfflineItem(item: OfflineItem) {
        // An item whose itemId is already registered replaces the earlier one.
        registeredOfflineItems[item.itemId] = item
    }

    /**
     * Removes the given `OfflineItem` from the collection of registered `OfflineItem`
     * instances.
     *
     * @param offlineItem An `OfflineItem` object.
     */
    fun unregisterOfflineItem(offlineItem: OfflineItem) {
        registeredOfflineItems.remove(offlineItem.itemId)
    }

    /**
     * Registers any existing `OfflineItem` objects with the `OfflineDataManager`.
     */
    fun loadExistingItems(converter: (File) -> OfflineItem?) {
        val dir = File(userDirectory)
        if (!dir.exists()) {
            return
        }
        // Files the converter maps to null are skipped, and a null listing loads nothing.
        dir.listFiles()
                ?.mapNotNull(converter)
                ?.forEach(::registerOfflineItem)
    }

    /**
     * Prepare the application for saving an `OfflineItem`. This method determines the
     * directory that should be used for storing the data associated with an
     * `OfflineItem` and creates that directory.
     *
     * @param offlineItem The `OfflineItem` instance.
     *
     * @return The location that is ready for saving to.
     */
    fun prepareForOfflineItem(offlineItem: OfflineItem): File {
        // Preparing an item also registers it, replacing any item with the same itemId.
        registeredOfflineItems[offlineItem.itemId] = offlineItem
        // Directory items get their own subfolder named by itemId; all others share the user
        // directory.
        val writeLocation = if (offlineItem.isDirectory) File(userDirectory).resolve(offlineItem.itemId)
        else File(userDirectory)
        writeLocation.mkdirs()
        return writeLocation
    }
}
