package com.esri.popupui.details
