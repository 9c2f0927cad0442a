package com.esri.workforce

import com.esri.utilities.actionsheet.ActionViewModel

/**
 * A reference to the show directions options function.
 */
class DirectionsOptionsReference(mainFragment: MainFragment) : Function1<List<ActionViewModel>, Unit> by(mainFragment::showDirectionsOptions)
