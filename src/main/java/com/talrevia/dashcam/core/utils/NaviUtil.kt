package com.talrevia.dashcam.core.utils

open class NaviUtil {
    // 정규화 좌표 변환 상수
    private val scaleX = 21600.0
    private val scaleY = 19800.0
    private val ratioX = 480000.0
    private val ratioY = 660000.0

    private var pi = 3.1415927f
    private var originX = 450000.0
    private var originY = 119100.0

    // Molodensky 좌표계 변환 (WGS84 -> Bessel), 1/1000초 단위 좌표
    fun Moledensky(longitude: LongArray, latitude: LongArray, altitude: IntArray) {
        // Bessel 타원체 이심률
        val eccentricity = Math.sqrt(0.0066743722309354405)

        // Inputs are in 1/1000 arc-seconds. Dividing by 3.6E06 gives degrees, and multiplying by
        // pi/180 gives radians. pi here is the Float 3.1415927.
        val sinP = Math.sin(latitude[0].toDouble() * pi / 180.0 / 3.6E06)
        val sinL = Math.sin(longitude[0].toDouble() * pi / 180.0 / 3.6E06)
        val cosP = Math.cos(latitude[0].toDouble() * pi / 180.0 / 3.6E06)
        val cosL = Math.cos(longitude[0].toDouble() * pi / 180.0 / 3.6E06)

        val eSinP = eccentricity * sinP
        // 묘유선 곡률반경
        val Ma = 6.377397155E06 / Math.sqrt(1.0 - Math.pow(eSinP, 2.0))
        val denominator = Math.pow(1.0 - Math.pow(eSinP, 2.0), 1.5)
        val eccentricitySquared = eccentricity * eccentricity
        // 자오선 곡률반경
        val Mb = (1.0 - eccentricitySquared) * 6.377397155E06 / denominator

        val height = altitude[0]
        val lat = latitude[0]
        val msPerSecondUnit = 3600000L.toDouble()

        // The arrays are in/out: each shift is subtracted from the original value and written back
        // into index 0. Radians are converted back to 1/1000 arc-seconds.
        latitude[0] = lat - ((-(sinP * -128.0 * cosL) + (-(sinP * 481.0 * sinL) + cosP * 664.0)
                + 739.845 * Ma * eccentricitySquared * sinP * cosP / 6.377397155E06
                + 1.0037483e-05 * (1.003353984792155 * Mb + 0.99665722681826 * Ma) * sinP * cosP) * (1.0 / (Mb + height))
                * 180.0 / pi * msPerSecondUnit).toLong()
        longitude[0] -= ((128.0 * sinL + cosL * 481.0) * (1.0 / ((Ma + height) * cosP)) * 180.0 / pi * msPerSecondUnit).toLong()
        altitude[0] = height - (cosP * -128.0 * cosL + (cosP * 481.0 * sinL + sinP * 664.0)
                + -739.845 * (6.377397155E06 / Ma) + 1.0003929971015428e-05 * Ma * sinP * sinP).toInt()
    }

    // 초 단위 좌표를 정규화 좌표로 변환하는 함수
    fun Second2RegularPos(xpos: Double, ypos: Double, regX: DoubleArray, regY: DoubleArray) {
        // Example: xpos - originX = 21600 gives 21600 * 480000 / 21600 = 480000.
        regX[0] = (xpos - originX) * ratioX / scaleX
        regY[0] = (ypos - originY) * ratioY / scaleY
    }

    // WGS84 경위도(도 단위) 좌표를 정규화 좌표로 바꿔주는 함수
    open fun WGS84_LongLati2TWNor(xpos: Double, ypos: Double, NorX: IntArray, NorY: IntArray): Int {
        val regNorX = DoubleArray(1)
        val regNorY = DoubleArray(1)
        // Height starts at 0, so the transform assumes zero ellipsoid height, and the altitude it
        // returns is ignored.
        val height = IntArray(1)

        // 도 단위를 1/1000초 단위로 바꾸기 위해 3600 * 1000을 곱함.
        val inXpos = longArrayOf((xpos * 3600 * 1000).toInt().toLong())
        val inYpos = longArrayOf((ypos * 3600 * 1000).toInt().toLong())
        // 좌표계 변환.
        Moledensky(inXpos, inYpos, height)

        // 변환 후 좌표 값을 다시 1/1000s -> 1.0초 단위로 바꾸기 위해 xpos, ypos를 1000을 나눔.
        Second2RegularPos(inXpos[0] / 1000.0, inYpos[0] / 1000.0, regNorX, regNorY)
        // Fractions are truncated toward zero.
        NorX[0] = regNorX[0].toInt()
        NorY[0] = regNorY[0].toInt()
        // This always returns 0.
        return 0
    }

}
