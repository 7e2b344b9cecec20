package app.brinetix.analytics

typealias Screen = app.hymnal.common.main.FragmentType
