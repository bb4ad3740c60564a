package com.alronex.usketch.ui.treasure.io.model.request

/**
 * Our request properties will be static: the table name, the operation and the platform.
 */
object RequestProperties {
  /**
   * Const values are inlined where used, so callers need recompiling after changes.
   */
  const val UNTOLD_TABLE_NAME = "untold_dev"
  const val CREATE_OPERATION = "create"
  const val PLATFORM = "Android"
}
