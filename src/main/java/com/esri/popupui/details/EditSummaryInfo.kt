/*
 * Builds the title and detail text of a popup's edit summary from a feature's editor-tracking
 * attributes. editSummaryInfo reads the creator, creation date, editor and edit date fields named
 * by EditFieldsInfo. It then chooses whether to describe the creation or the last edit, and passes
 * that name and date to summaryInfo, which picks the string resources.
 */
package com.esri.popupui.details

import android.content.res.Resources
import com.esri.agsextensions.attributeAsDate
import com.esri.agsextensions.attributeAsString
import com.esri.arcgisruntime.arcgisservices.EditFieldsInfo
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.mapping.GeoElement
import com.esri.popupui.R
import com.esri.utilities.extensions.timeSinceDisplayValue
import java.util.GregorianCalendar

data class EditSummaryInfo(val title: String, val detail: String)
{
	companion object
	{
		fun editSummaryInfo(resources: Resources, feature: Feature, info: EditFieldsInfo) : EditSummaryInfo?
		{
			// An empty name selects the plain created or edited title with only the time since.
			// Any other name selects the "by" title, and the name and time since fill the tracking
			// format.
			fun summaryInfo(creator: String, creationDate: GregorianCalendar, created: Boolean) : EditSummaryInfo
			{
				val creation = if (creator.isEmpty())
				{
					val title = resources.getString(if (created) R.string.edit_summary_created else R.string.edit_summary_edited)
					val detail = creationDate.timeSinceDisplayValue(resources)
					EditSummaryInfo(title, detail)
				}
				else
				{
					val title = resources.getString(if (created) R.string.edit_summary_created_by else R.string.edit_summary_edited_by)
					val detailFormat = resources.getString(R.string.edit_summary_editor_tracking_format)
					val detail = String.format(detailFormat, creator, creationDate.timeSinceDisplayValue(resources))
					EditSummaryInfo(title, detail)
				}
				return creation
			}

			// The returns inside run and with leave editSummaryInfo itself, because both are
			// inline.
			return with(feature as GeoElement) {
				val creation = run {
					var creator = attributeAsString(info.creatorField)
					val creationDate = attributeAsDate(info.creationDateField)
					var edit = attributeAsString(info.editorField)
					val editDate = attributeAsDate(info.editDateField)

					if (creator == null && creationDate == null && edit == null && editDate == null) null
					else
					{
						// Summarise the creation when there is no edit info or the edit date equals the creation date
						val showCreation = if (edit == null && editDate == null) true
						else if ((creator == null && creationDate == null) || creationDate == null || editDate == null) false
						else creationDate == editDate

						// For example, equal creation and edit dates pick the creation, and an
						// edit date with no creation date picks the edit. A missing name or date
						// on the chosen side returns null, even when the other side is complete.
						if (showCreation)
						{
							if (creator == null) return null
							if (creationDate == null) return null
							summaryInfo(creator, creationDate, true)
						}
						else
						{
							if (edit == null) return null
							if (editDate == null) return null
							summaryInfo(edit, editDate, false)
						}
					}
				}
				return creation
			}
		}
	}
}
