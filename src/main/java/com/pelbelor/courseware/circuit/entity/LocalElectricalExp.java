package com.pelbelor.courseware.circuit.entity;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * The electrical parameters of one element of a circuit slide, read from its ParamList, and the
 * state the simulation keeps for it (broken, in use, its wire curve).
 */
public class LocalElectricalExp {
    public double voltage;
    public double resistance;
    public double resistance1;
    public double resistance2;
    public double resistance3;
    public double resistance4;
    /** Number of decimals shown by a meter. */
    public int accuracy;
    /** Meter unit: 2 is mA, 3 is μA, anything else A. */
    public int unit;
    public double range;
    public String state;
    public double ratedVoltage;
    public double ratedPower;
    public double brokenVoltage;
    public double brokenCurrent;
    public double slideProgress;

    public Bind positiveBind1;
    public Bind positiveBind2;
    public Bind positiveBind3;
    public Bind positiveBind4;
    public Bind negativeBind1;
    public Bind negativeBind2;
    public Bind negativeBind3;
    public Bind negativeBind4;
    public Direction directionP1;
    public Direction directionP2;
    public Direction directionP3;
    public Direction directionP4;
    public Direction directionN1;
    public Direction directionN2;
    public Direction directionN3;
    public Direction directionN4;
    public double wiringHeadRatio;

    public float[] adsorptionPoint1;
    public float[] adsorptionPoint2;
    public float adsorptionRadius;
    public PointF pivotPointRatio;
    public float numberOfTurns;
    public boolean ferromagnetic;
    public float[] magneticPoint;
    public MagnetType magnetType;
    public RectF boundary;
    public List<Float> boundaryPointArray;
    public float horizontalSpeed;
    public float verticalSpeed;

    public boolean isBroken;
    public boolean inUse;
    /** The wire view drawn for this shape while the slide shows; not part of the courseware data. */
    public transient WireCurve wireCurve;

    public String unitStr() {
        switch (unit) {
            case 2:
                return "mA";
            case 3:
                return "μA";
            default:
                return "A";
        }
    }
}
