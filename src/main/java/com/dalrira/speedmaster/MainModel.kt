/*
 * Empty view model serving only as MainActivity's BaseActivity type argument.
 */
package com.dalrira.speedmaster

import com.dalrira.speedmaster.base.BaseViewModel

class MainModel : BaseViewModel() {

}
