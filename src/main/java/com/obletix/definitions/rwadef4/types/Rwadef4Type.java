/*
 * Pairs each type name with a factory and the DataType class that implements it, so a type string
 * read from a definition can become an empty typed instance. TYPE_NAMES caches every constant
 * name, which lets getType reject unknown strings instead of letting valueOf throw. isPrimitive
 * and isArray classify raw type strings without turning them into constants. getTypeImplementation
 * calls the stored factory to build a new instance on each call.
 */
package com.obletix.definitions.rwadef4.types;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public enum Rwadef4Type {

    /**
     * Each constant pairs a no-arg constructor reference with its class, and each listed class
     * passes its own constant's name to its superclass constructor.
     */
    OBJECT(ObjectDataType::new, ObjectDataType.class),
    ARRAY(ArrayDataType::new, ArrayDataType.class),
    ALLOF(AllofDataType::new, AllofDataType.class),
    ANYOF(AnyofDataType::new, AnyofDataType.class),
    ONEOF(OneofDataType::new, OneofDataType.class),

    FILE(FileDataType::new, FileDataType.class),
    STRING(StringDataType::new, StringDataType.class),
    INTEGER(IntegerDataType::new, IntegerDataType.class),
    NUMBER(NumberDataType::new, NumberDataType.class),
    BOOLEAN(BooleanDataType::new, BooleanDataType.class),
    DATE(DateDataType::new, DateDataType.class),
    DATETIME(DatetimeDataType::new, DatetimeDataType.class),
    TIME(TimeDataType::new, TimeDataType.class);

    private final Supplier<DataType<?>> constructor;
    public final Class<? extends DataType<?>> concreteType;

    // STATIC
    private static final Set<String> TYPE_NAMES;

    static {
        // Built once from every constant name; matching is exact, so case matters.
        TYPE_NAMES = ImmutableSet.<String>builder().addAll(Arrays.stream(values()).map(Enum::name).collect(Collectors.toList())).build();
    }

    Rwadef4Type(Supplier<DataType<?>> constructor, Class<? extends DataType<?>> concreteType) {
        this.constructor = constructor;
        this.concreteType = concreteType;
    }

    public static Optional<Rwadef4Type> getType(String name) {
        // The set is checked first because valueOf throws for names it does not know; for example,
        // STRING gives STRING, while string or null gives an empty Optional.
        if (TYPE_NAMES.contains(name)) {
            return Optional.of(Rwadef4Type.valueOf(name));
        }

        return Optional.empty();
    }

    public static boolean isPrimitive (String type) {
        // FILE counts as primitive, while OBJECT, ARRAY and the three compositions do not; null
        // and unknown strings give false.
        return STRING.name().equals(type) ||
               INTEGER.name().equals(type) ||
               NUMBER.name().equals(type) ||
               BOOLEAN.name().equals(type) ||
               DATE.name().equals(type) ||
               DATETIME.name().equals(type) ||
               TIME.name().equals(type) ||
               FILE.name().equals(type);
    }

    public static boolean isArray (String type) {
        return ARRAY.name().equals(type);
    }

    public static DataType<?> getTypeImplementation(Rwadef4Type rwadef4Type) {
        return rwadef4Type.constructor.get();
    }

}
