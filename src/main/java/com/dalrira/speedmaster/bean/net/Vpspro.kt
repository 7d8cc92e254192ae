/*
 * Holds one server entry; ping and ischeck are kept outside the constructor.
 */
package com.dalrira.speedmaster.bean.net

data class Vpspro(
  val city: String?,
  val countryname: String?,
  val groupname: String?,
  val icon: String?,
  val ikevport: String?,
  val ip: String?,
  val name: String?,
  val overload: Int?,
  val s_country: String?,
  val tcpport: String?,
  val value: Int?,
){
  /**
   * Declared in the body, so equals, hashCode and copy ignore it and ischeck.
   */
  var ping: Float = 1000f
  var ischeck: Boolean = false
}
