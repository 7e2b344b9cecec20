package app.hymnal.core.extras

import androidx.lifecycle.ViewModel

/** The display's extras binding variable; the layout binds nothing from it. */
class ExtrasViewModel : ViewModel()
