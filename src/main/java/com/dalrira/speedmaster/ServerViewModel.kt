/*
 * Declares no members of its own beyond what BaseViewModel provides.
 */
package com.dalrira.speedmaster

import com.dalrira.speedmaster.base.BaseViewModel

class ServerViewModel : BaseViewModel() {

}
