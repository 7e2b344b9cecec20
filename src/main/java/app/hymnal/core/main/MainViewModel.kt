package app.hymnal.core.main

typealias MainViewModel = app.hymnal.common.viewmodel.MainViewModel
