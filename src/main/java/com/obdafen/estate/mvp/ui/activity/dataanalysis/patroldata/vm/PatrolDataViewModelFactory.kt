/*
 * Builds a PatrolDataViewModel from the stored type, context and repository for any requested
 * class, and casts it to the requested type without checking it.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PatrolDataViewModelFactory(private var type:Int , private val context:Context ,
                                 private val repository: PatrolDataRepository)
    : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PatrolDataViewModel(type, context, repository) as T
    }
}
