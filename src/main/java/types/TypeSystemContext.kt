/*
 * Declares, without implementing, the queries and transformations that a type-system
 * implementation must offer over opaque marker types: constructors and their parameters, argument
 * lists, nullability, flexible bounds, variance and kind checks. It extends TypeEqualityChecker,
 * so implementers must also supply areEqualTypes. The interface holds no state and fixes no call
 * order, and several of its methods return nullable results that callers must check.
 */
package types

import yl.w0_2

interface TypeSystemContext : TypeEqualityChecker {
    /**
     * Returns a non-null result for any KotlinTypeMarker, unlike typeConstructorFor, which takes
     * only a SimpleTypeMarker and may return null.
     */
    fun typeConstructorOf(type: KotlinTypeMarker): TypeConstructorMarker

    fun intersectTypes(types: List<KotlinTypeMarker>): KotlinTypeMarker

    /**
     * Accepts only a FlexibleTypeMarker; asFlexible yields one or null, and upperBoundIfFlexible
     * takes any KotlinTypeMarker instead.
     */
    fun upperBound(flexible: FlexibleTypeMarker): SimpleTypeMarker

    fun asFlexible(type: SimpleTypeMarker): FlexibleTypeMarker?

    fun isNothing(type: KotlinTypeMarker): Boolean

    /**
     * Indexes a TypeArgumentListMarker, such as a TypeList; argumentsSize reports the size of the
     * same list.
     */
    fun getArgument(list: TypeArgumentListMarker, index: Int): TypeArgumentMarker

    /**
     * Returns a TypeProjectionMarker, which asTypeArgument converts into a TypeArgumentMarker.
     */
    fun typeParameterOf(variable: TypeVariableMarker): TypeProjectionMarker

    fun argumentsCount(type: KotlinTypeMarker): Int

    fun isEqualConstructors(parameter: TypeParameterMarker, constructor: TypeConstructorMarker): Boolean

    fun isStarProjection(argument: TypeArgumentMarker): Boolean

    fun typeParametersOf(classifier: TypeParameterClassifierMarker): TypeParameterListMarker

    fun makeNullable(type: KotlinTypeMarker): KotlinTypeMarker

    /**
     * Its result type is TypeArgumentMarker, the same type that getArgument and getArgumentAt
     * return.
     */
    fun asTypeProjection(type: KotlinTypeMarker): TypeArgumentMarker

    fun parametersCount(constructor: TypeConstructorMarker): Int

    fun getTypeParameterClassifier(type: KotlinTypeMarker): TypeParameterClassifierMarker?

    fun isCapturedType(type: SimpleTypeMarker): Boolean

    fun argumentsSize(list: TypeArgumentListMarker): Int

    fun upperBoundIfFlexible(type: KotlinTypeMarker): SimpleTypeMarker

    /**
     * This is the only argument accessor with a nullable result; getArgument and getArgumentAt
     * return non-null markers.
     */
    fun getArgumentOrNull(type: SimpleTypeMarker, index: Int): TypeArgumentMarker?

    fun isInlineClass(constructor: TypeConstructorMarker): Boolean

    fun isError(type: KotlinTypeMarker): Boolean

    fun isMarkedNullable(type: KotlinTypeMarker): Boolean

    fun getRepresentativeUpperBound(variable: TypeVariableMarker): KotlinTypeMarker

    fun withNullability(type: KotlinTypeMarker): SimpleTypeMarker

    fun lowerType(type: KotlinTypeMarker): SimpleTypeMarker?

    fun supertypesOf(type: SimpleTypeMarker): Collection<KotlinTypeMarker>

    /**
     * Takes the nullability as an explicit flag, whereas withNullability takes none.
     */
    fun withNullabilityFlag(type: SimpleTypeMarker, nullable: Boolean): SimpleTypeMarker

    fun isPrimitiveType(type: SimpleTypeMarker): Boolean

    fun getDefaultType(classifier: TypeParameterClassifierMarker): SimpleTypeMarker

    /**
     * CaptureStatus is the same type that getCaptureStatus returns for a TypeVariableMarker.
     */
    fun withCaptureMode(type: SimpleTypeMarker, mode: CaptureStatus): SimpleTypeMarker

    fun typeConstructorFor(type: SimpleTypeMarker): TypeConstructorMarker?

    fun isUnsafeVariance(type: KotlinTypeMarker): Boolean

    fun getTypeParameterOf(type: SimpleTypeMarker): TypeVariableMarker?

    fun isIntersection(type: SimpleTypeMarker): Boolean

    fun getDefaultTypeOf(classifier: TypeParameterClassifierMarker): SimpleTypeMarker

    fun asTypeArgument(projection: TypeProjectionMarker): TypeArgumentMarker

    fun isAnyType(type: KotlinTypeMarker): Boolean

    fun isTypeVariable(variable: TypeVariableMarker): Boolean

    fun getTypeOfArgument(argument: TypeArgumentMarker): KotlinTypeMarker?

    fun recordAnnotation(type: SimpleTypeMarker, annotation: TypeConstructorMarker)

    fun getParameterAt(constructor: TypeConstructorMarker, index: Int): TypeParameterMarker

    fun toRenderableType(type: SimpleTypeMarker): w0_2.c_2

    fun isClassType(constructor: TypeConstructorMarker): Boolean

    fun isFlexible(type: KotlinTypeMarker): Boolean

    fun isAbstract(variable: TypeVariableMarker): Boolean

    fun getArgumentAt(type: KotlinTypeMarker, index: Int): TypeArgumentMarker

    fun getArgumentList(type: SimpleTypeMarker): TypeArgumentListMarker

    fun isFinal(constructor: TypeConstructorMarker): Boolean

    fun makeDefinitelyNotNull(type: KotlinTypeMarker): KotlinTypeMarker

    fun isSealed(constructor: TypeConstructorMarker): Boolean

    fun isInterface(constructor: TypeConstructorMarker): Boolean

    /**
     * Accepts only a CapturedTypeMarker, which is itself a TypeConstructorMarker, and may return
     * null.
     */
    fun getParameterOf(type: CapturedTypeMarker): TypeParameterMarker?

    fun isNothingType(type: SimpleTypeMarker): Boolean

    /**
     * Returns the Variance enum, whose toString gives in, out, or an empty string for INV.
     */
    fun getVariance(argument: TypeArgumentMarker): Variance

    fun isOpen(constructor: TypeConstructorMarker): Boolean

    fun areSameConstructor(a: TypeConstructorMarker, b: TypeConstructorMarker): Boolean

    fun isStubType(type: SimpleTypeMarker): Boolean

    fun getSupertypes(constructor: TypeConstructorMarker): Collection<KotlinTypeMarker>

    fun isDynamic(type: KotlinTypeMarker): Boolean

    fun isAnnotationClass(constructor: TypeConstructorMarker): Boolean

    fun getCaptureStatus(variable: TypeVariableMarker): CaptureStatus

    fun isNullableType(type: KotlinTypeMarker): Boolean

    /**
     * Reads the variance from a parameter, while getVariance reads it from an argument.
     */
    fun getVarianceOf(parameter: TypeParameterMarker): Variance
}
