package app.hymnal.core.navigation

typealias Screen = app.hymnal.common.main.FragmentType
