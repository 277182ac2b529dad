/*
 * Stand-in for Sandwich 2.x's marker interface of failure mappers; the committed mapper
 * interfaces under src/main/java/com/skydoves/sandwich/mappers extend it.
 */
package com.skydoves.sandwich.mappers

interface SandwichFailureMapper
