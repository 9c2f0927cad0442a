package com.esri.workforce.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.esri.agsextensions.attributeAsDate
import com.esri.agsextensions.attributeAsInteger
import com.esri.agsextensions.attributeAsString
import com.esri.agsextensions.attributeAsUUID
import com.esri.agsextensions.deleteAttachment
import com.esri.agsextensions.finishEditing
import com.esri.agsextensions.isSameFeature
import com.esri.agsextensions.renameAttachment
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Attachment
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.utilities.ResultOf
import com.esri.utilities.findBitmapOrientation
import com.esri.utilities.getScaledBitmap
import com.esri.utilities.rotateBitmap
import com.esri.workforce.BR
import com.esri.workforce.PopupAttachmentSize
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.workforce.AssignmentStore
import java.io.File
import java.io.InputStream
import java.security.InvalidParameterException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wraps one map feature as an observable work assignment: property getters read its attributes on
 * each access, while status, decline and note changes write the attributes and persist them
 * through the assignment store. Attachment edits go through the popup manager instead, each
 * bracketed by startEditing and either finishEditing or cancelEditing, and on success fire the
 * store's updateCallback. Work runs on Dispatchers.Default, and only the status change posts a
 * binding notification, on the main thread. Equality compares the underlying features, not the
 * data class fields.
 */
data class Assignment(
	val feature: Feature,
	val assignmentStore: AssignmentStore,
): BaseObservable() {

	/**
	 * rawValue is the integer kept in the feature's "status" attribute.
	 */
	enum class Status(val rawValue: Int){
		Unassigned(0),
		Assigned(1),
		Started(2),
		Completed(3),
		Declined(4),
		Paused(5),
		Canceled(6);

		/**
		 * Only Assigned, Started and Paused count as to-do; Unassigned, Completed, Declined and
		 * Canceled do not.
		 */
		val isTodo: Boolean
			get() = this == Assigned || this == Started || this == Paused

		val isCompleted: Boolean
			get() = this == Completed

		val labelStringRes: Int
			get() = when(this){
				Unassigned -> R.string.status_unassigned
				Assigned -> R.string.status_assigned
				Started -> R.string.status_started
				Completed -> R.string.status_completed
				Declined -> R.string.status_declined
				Paused -> R.string.status_paused
				Canceled -> R.string.status_canceled
			}

		companion object {
			/**
			 * Any raw value with no matching case, such as 9, maps to Unassigned instead of
			 * throwing.
			 */
			fun init(rawValue: Int): Status =
				values().firstOrNull { it.rawValue == rawValue } ?: Unassigned
		}
	}

	enum class Priority(val rawValue: Int){
		None(0),
		Low(1),
		Medium(2),
		High(3),
		Critical(4);

		companion object {
			/**
			 * Unknown or missing priority values fall back to None.
			 */
			fun init(rawValue: Int): Priority =
				values().firstOrNull { it.rawValue == rawValue } ?: None
		}
	}

	/**
	 * Built once per instance; popupManager needs Settings to already hold a context when an
	 * Assignment is constructed.
	 */
	private val popup = Popup(feature)
	val popupManager = PopupManager(Settings.requireContext(), popup)
	/**
	 * Read once at construction, so later edits to the "priority" attribute are not reflected
	 * here.
	 */
	val priority = Priority.init(feature.attributeAsInteger("priority") ?: 0)

	/**
	 * Stays empty unless the secondary constructor finds the type code in its map.
	 */
	var type: String = ""
		private set

	//region Props
	val title: String
		get() = type

	val typeCode: UUID?
		get() = feature.attributeAsUUID("assignmenttype")

	val location: Point?
		get() = feature.geometry as? Point

	val locationDescription: String?
		get() = feature.attributeAsString("location")

	/**
	 * A plain function so data binding can observe it as "status"; setStatus raises BR.status
	 * after a successful save.
	 */
	@Bindable
	fun getStatus(): Status =
		Status.init(feature.attributeAsInteger("status") ?: 0)

	val dueDate: GregorianCalendar?
		get() = feature.attributeAsDate("duedate")

	val assignedDate: GregorianCalendar?
		get() = feature.attributeAsDate("assigneddate")

	val dispatcherID: UUID?
		get() = feature.attributeAsUUID("dispatcherid")

	/**
	 * A due time of xx:59:59 is read as a date-only due date: 17:59:59 gives false, 17:30:00 gives
	 * true. The hour is never checked.
	 */
	val hasDueTime: Boolean
		get() {
			val dueDate = dueDate ?: return false
			return dueDate[Calendar.MINUTE] != 59 || dueDate[Calendar.SECOND] != 59
		}

	val declineComment: String?
			get() = feature.attributeAsString("declinedcomment")

	val declineDate: GregorianCalendar?
		get() = feature.attributeAsDate("declineddate")

	val workOrderID: String?
		get() = feature.attributeAsString("workorderid")

	val description: String?
		get() = feature.attributeAsString("description")

	val notes: String?
		get() = feature.attributeAsString("notes")

	/**
	 * Falls back to 4000 when the feature has no table or the table has no "notes" field.
	 */
	val maxNotesCharacters: Int
		get() = feature.featureTable?.getField("notes")?.length ?: 4000

	/**
	 * Throws InvalidParameterException for non-ArcGIS tables, and requireNotNull throws when the
	 * global ID attribute is missing.
	 */
	val globalId: UUID
		get() {
			val featureTable = feature.featureTable as? ArcGISFeatureTable ?:
				throw InvalidParameterException("must be a ArcGISFeatureTable")
			return requireNotNull(feature.attributeAsUUID(featureTable.globalIdField))
		}
	//endregion

	constructor(feature: Feature,
							assignmentStore: AssignmentStore,
							assignmentTypes: Map<UUID, String>): this(feature, assignmentStore){
		// A null type code leaves type empty; an unknown code also sets it to empty.
		typeCode?.let { type = assignmentTypes[it] ?: "" }
	}

	suspend fun setStatus(status: Status): ResultOf<Status, RuntimeException> =
		withContext(Dispatchers.Default) {
			// Snapshot of every attribute this method may touch, so a failed save can be rolled
			// back.
			val previousAttributes = listOf("status", "inprogressdate", "completeddate", "pauseddate", "declineddate")
				.associateWith { feature.attributes[it] }
			feature.attributes["status"] = status.rawValue
			val now = GregorianCalendar().apply { timeInMillis = System.currentTimeMillis() }
			when(status) {
				// Returning to Assigned clears all progress timestamps; other states only stamp
				// their own date, and Unassigned or Canceled change the status alone.
				Status.Assigned -> {
					feature.attributes["inprogressdate"] = null
					feature.attributes["completeddate"] = null
					feature.attributes["pauseddate"] = null
					feature.attributes["declineddate"] = null
				}
				Status.Started -> feature.attributes["inprogressdate"] = now
				Status.Completed -> feature.attributes["completeddate"] = now
				Status.Paused -> feature.attributes["pauseddate"] = now
				Status.Declined -> feature.attributes["declineddate"] = now
				else -> {}
			}
			val result = assignmentStore.update(feature)
			when(result) {
				is ResultOf.Success -> {
					// Binding listeners are notified on the main thread, and only once the store
					// has accepted the update.
					withContext(Dispatchers.Main) {
						notifyPropertyChanged(BR.status)
					}
					ResultOf.Success(status)
				}
				is ResultOf.Failure -> {
					// Restores the snapshot so the in-memory feature matches what was last saved.
					previousAttributes.forEach { (name, value) -> feature.attributes[name] = value }
					ResultOf.Failure(result.exception)
				}
			}
		}

	/**
	 * Sets comment, date and status together and returns the store's result unchanged.
	 */
	suspend fun decline(reason: String): ResultOf<Unit, RuntimeException> =
		withContext(Dispatchers.Default) {
			feature.attributes["declinedcomment"] = reason
			val now = GregorianCalendar().apply { timeInMillis = System.currentTimeMillis() }
				feature.attributes["declineddate"] = now
			feature.attributes["status"] = Status.Declined.rawValue
			assignmentStore.update(feature)
		}

	suspend fun updateNote(note: String){
		// Skips the store call when the text equals what the attribute already holds.
		if (note == feature.attributes["notes"]) return
		feature.attributes["notes"] = note
		assignmentStore.update(feature)
	}

	override fun equals(other: Any?): Boolean =
		(other is Assignment && other.feature.isSameFeature(feature))

	//region Attachments
	suspend fun renameAttachment(
		attachment: Attachment,
		newName: String
	): ResultOf<Unit, Exception> =
		withContext(Dispatchers.Default) {
			// Attachment APIs need an ArcGISFeature; any other feature type makes requireNotNull
			// throw here.
			val feature = requireNotNull(feature as? ArcGISFeature)

			// Opens the edit session that the branches below must close with finishEditing or
			// cancelEditing.
			popupManager.startEditing()
			val result = feature.renameAttachment(attachment, newName)
			when (result) {
				is ResultOf.Success -> {
					val applyEditsResult = popupManager.finishEditing()
					// A failed apply is returned as the result, and updateCallback is not invoked.
					if (applyEditsResult is ResultOf.Failure){
						return@withContext ResultOf.Failure(applyEditsResult.exception)
					}
					// Lets store listeners refresh only after edits were applied.
					assignmentStore.updateCallback?.invoke()
				}
				is ResultOf.Failure -> {
					popupManager.cancelEditing()
				}
			}
			result
		}

	suspend fun deleteAttachment(
		attachment: PopupAttachment
	): ResultOf<Unit, Exception> =
		withContext(Dispatchers.Default) {
			val feature = requireNotNull(feature as? ArcGISFeature)

			popupManager.startEditing()
			// Same session pattern as renaming: finish and notify on success, cancel on failure.
			val result = feature.deleteAttachment(attachment.attachment)
			when (result) {
				is ResultOf.Success -> {
					val applyEditsResult = popupManager.finishEditing()
					if (applyEditsResult is ResultOf.Failure){
						return@withContext ResultOf.Failure(applyEditsResult.exception)
					}
					assignmentStore.updateCallback?.invoke()
				}
				is ResultOf.Failure -> {
					popupManager.cancelEditing()
				}
			}
			result
		}

	suspend fun addAttachment(
		file: InputStream,
		name: String,
		mimeType: String
	): ResultOf<PopupAttachment, Exception> =
		withContext(Dispatchers.Default) {
			val attachment: PopupAttachment

			popupManager.startEditing()
			try {
				// A null attachmentManager becomes InvalidParameterException, so it takes the same
				// cancel path as a failing add.
				attachment = popupManager.attachmentManager?.addAttachment(name, mimeType, file)
					?: throw InvalidParameterException()
			} catch (e: Exception) {
				popupManager.cancelEditing()
				return@withContext ResultOf.Failure(e)
			}
			val applyEditsResult = popupManager.finishEditing()
			if (applyEditsResult is ResultOf.Failure){
				return@withContext ResultOf.Failure(applyEditsResult.exception)
			}

			assignmentStore.updateCallback?.invoke()
			ResultOf.Success(attachment)
		}

	suspend fun addAttachment(
		photoFile: File,
		name: String,
		popupAttachmentSize: PopupAttachmentSize
	): ResultOf<PopupAttachment, Exception> =
		withContext(Dispatchers.Default) {
			val attachment: PopupAttachment
			val targetSize = popupAttachmentSize.size

			// Decoding happens before startEditing, so a bad image returns a failure without
			// opening an edit session.
			val scaledImage = try {
				// A null target size keeps the full-size bitmap and skips the orientation
				// correction.
				if (targetSize != null) {
					val orientation = findBitmapOrientation(photoFile.path)
					getScaledBitmap(photoFile.path, targetSize.width, targetSize.height)
						.rotateBitmap(orientation)
				} else {
					BitmapFactory.decodeFile(photoFile.path)
				}
			} catch (e: Exception) {
				return@withContext ResultOf.Failure(e)
			}

			popupManager.startEditing()
			try {
				// The ".jpg" suffix matches the JPEG compression used for the bitmap.
				val filename = "$name.jpg"
				attachment = popupManager.attachmentManager?.addAttachment(filename, scaledImage, Bitmap.CompressFormat.JPEG)
					?: throw InvalidParameterException()
				// The source photo is deleted only after the attachment is added; if adding
				// throws, the file stays on disk.
				photoFile.delete()
			} catch (e: Exception) {
				popupManager.cancelEditing()
				return@withContext ResultOf.Failure(e)
			}
			val applyEditsResult = popupManager.finishEditing()
			if (applyEditsResult is ResultOf.Failure){
				return@withContext ResultOf.Failure(applyEditsResult.exception)
			}
			assignmentStore.updateCallback?.invoke()
			ResultOf.Success(attachment)
		}
	//endregion
}
