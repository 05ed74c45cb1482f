/**
 * Empty class with no fields, methods or state.
 */
class Xslt$1 {}
