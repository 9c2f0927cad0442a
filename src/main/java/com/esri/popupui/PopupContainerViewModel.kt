package com.esri.popupui
