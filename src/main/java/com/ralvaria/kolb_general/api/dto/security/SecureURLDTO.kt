/*
 * Wraps a single URL string; @Keep stops shrinking from removing it.
 */
package com.ralvaria.kolb_general.api.dto.security

import androidx.annotation.Keep

@Keep
data class SecureURLDTO(val url:String)
