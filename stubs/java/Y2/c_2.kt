// Stands in for kotlinx.coroutines' Flow under its R8 name: e is collect.
package Y2

interface c_2 {
    suspend fun e(value: d_2)
}
