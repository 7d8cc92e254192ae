/*
 * A BaseViewModel that adds no members and uses the default application.
 */
package com.dalrira.speedmaster.base

class NoViewModel : BaseViewModel()
