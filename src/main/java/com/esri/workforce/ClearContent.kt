package com.esri.workforce

/**An object to represent clearing the current content.*/
object ClearContent : IdentifyNavigationResult()
