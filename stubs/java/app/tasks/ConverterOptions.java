// Stands in for retrofit's Retrofit instance as a converter factory receives it.
package app.tasks;

public class ConverterOptions {
}
