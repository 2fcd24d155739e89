/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.albevex.pregnant.misc;

class Placeholder {
}
