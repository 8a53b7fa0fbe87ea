/*
 * Enumerates shape kinds; RECTANGLE is its only constant.
 */
package frames

enum class ShapeType {
    RECTANGLE
}
