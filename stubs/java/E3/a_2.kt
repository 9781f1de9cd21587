// Stands in for a kotlinx.coroutines flow under its R8 name.
package E3

interface a_2 : Y2.c_2
