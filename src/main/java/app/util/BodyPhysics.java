/*
 * Tracks a body's orientation as a 3×3 rotation (velocity) together with a 3×3 uncertainty matrix
 * (inertia), in the pattern of an extended Kalman filter. update integrates the rate input over
 * the elapsed step and grows inertia by force·Δt². stepDynamics compares the rotated reference
 * vector gravityDir with a measured vector, builds a numerical Jacobian and corrects both
 * matrices, with dampingForce as the measurement noise. The first stepDynamics call only seeds
 * velocity, which isReady reports, and computeMatrix exports the rotation as a 4×4 array.
 */
package app.util;

public class BodyPhysics {

    private long lastTime;          // last timestamp
    private float speedFilter;      // filtered time step (exponential moving average)
    private int speedSamples;       // number of samples for the time step filter
    private double[] matrix = new double[16];       // 4*4 output matrix

    private Matrix3 force;
    private Matrix3 torque;
    private Matrix3 dampingForce;

    private Matrix3 velocity;
    private Matrix3 tempVelocity;
    private Matrix3 gravity;
    private Matrix3 inertia;
    private Matrix3 jacobian;
    private Matrix3 stiffness;
    private Vector3 orientation;
    private Vector3 prevOrientation;    // vector passed to the latest stepDynamics call
    private Vector3 rotation;
    private Vector3 deltaRotation;
    private Vector3 tmpRotation;
    private Vector3 gravityDir;
    private Vector3 upDir;
    private final Vector3 lastInput;    // vector passed to the latest update call

    private boolean paused;
    private boolean started;        // has the first step been taken
    private double lastScale;       // length of the latest stepDynamics input
    private double scaleFilter;     // filtered change of that length
    private boolean hasSpeed;       // whether the time step filter has a value
    private boolean speedReady;     // whether the filtered time step may be used

    // temporaries for computeMatrix
    private Matrix3 workA;
    private Matrix3 workB;
    private Vector3 workRot;

    // temporary matrices for update and stepDynamics
    private Matrix3 tempA;
    private Matrix3 tempB;
    private Matrix3 tempC;
    private Matrix3 tempD;
    private Matrix3 tempE;
    private Matrix3 tempF;
    private Matrix3 tempG;
    private Matrix3 tempH;

    // temporary vectors for stepDynamics
    private Vector3 tempRotA;
    private Vector3 tempRotB;
    private Vector3 tempRotC;
    private Vector3 tempRotD;
    private Vector3 tempRotE;
    private Vector3 tempRotF;
    private Vector3 tempRotG;
    private Vector3 tempRotH;

    // temporary matrices for integrateVelocity and applyInertia
    private Matrix3 accA;
    private Matrix3 accB;
    private Matrix3 accC;
    private Matrix3 accD;
    private Matrix3 accE;
    private Matrix3 accF;
    private Matrix3 accG;
    private Matrix3 accH;
    private Matrix3 accI;
    private RotationHelper solver;

    public BodyPhysics() {
        velocity = new Matrix3();
        tempVelocity = new Matrix3();
        gravity = new Matrix3();
        inertia = new Matrix3();
        jacobian = new Matrix3();
        stiffness = new Matrix3();
        force = new Matrix3();
        torque = new Matrix3();
        dampingForce = new Matrix3();
        workA = new Matrix3();
        workB = new Matrix3();
        workRot = new Vector3();
        tempA = new Matrix3();
        tempB = new Matrix3();
        tempC = new Matrix3();
        tempD = new Matrix3();
        tempE = new Matrix3();
        tempF = new Matrix3();
        tempG = new Matrix3();
        tempH = new Matrix3();
        tempRotA = new Vector3();
        tempRotB = new Vector3();
        tempRotC = new Vector3();
        tempRotD = new Vector3();
        tempRotE = new Vector3();
        tempRotF = new Vector3();
        tempRotG = new Vector3();
        tempRotH = new Vector3();

        accA = new Matrix3();
        accB = new Matrix3();
        accC = new Matrix3();
        accD = new Matrix3();
        accE = new Matrix3();
        accF = new Matrix3();
        accG = new Matrix3();
        accH = new Matrix3();
        accI = new Matrix3();
        solver = new RotationHelper();
        orientation = new Vector3();
        prevOrientation = new Vector3();
        rotation = new Vector3();
        deltaRotation = new Vector3();
        tmpRotation = new Vector3();
        gravityDir = new Vector3();
        upDir = new Vector3();
        lastInput = new Vector3();

        lastScale = 0;
        scaleFilter = 0;
        hasSpeed = false;
        speedReady = true;
        reset();
    }

    /**
     * Seeds the filter with the first step, then blends 95% old with 5% new; e.g. a filter of 0.02
     * and a step of 0.03 give about 0.0205. After more than ten samples speedReady is set.
     */
    private void updateSpeedFilter(float delta) {
        if (!hasSpeed) {
            speedFilter = delta;
            speedSamples = 1;
            hasSpeed = true;
        } else {
            speedFilter = speedFilter * 0.95F + delta * 0.050000012F;
            if (++speedSamples > 10) {
                speedReady = true;
            }
        }
    }

    /**
     * Rotates gravityDir by the given matrix, passes it with the latest measured vector to
     * solver.rotationBetween and writes the outcome as a rotation vector; stepDynamics uses it
     * both for the unperturbed residual and for each perturbed Jacobian column.
     */
    private void applyInertia(Matrix3 velocity, Vector3 result) {
        Matrix3.transform(velocity, gravityDir, rotation);
        solver.rotationBetween(rotation, prevOrientation, accH);
        solver.toRotationVector(accH, result);
    }

    /**
     * Writes element (i, j) to index j*4+i, i.e. column-major order, so (0, 1) lands at index 4;
     * the fourth row and column are zero except index 15, which is 1. The same array is reused, so
     * each call overwrites the previous result.
     */
    private double[] toMatrixArray(Matrix3 matrix) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                this.matrix[j*4+i] = matrix.get(i, j);
            }
        }
        this.matrix[15]=1;
        this.matrix[3]=this.matrix[7]=this.matrix[11]=this.matrix[12]=this.matrix[13]=this.matrix[14]=0;
        return this.matrix;
    }

    /**
     * Measurement noise follows how much the input length changes: the change is smoothed by
     * halves, mapped linearly, capped at 7 and squared onto the diagonal. A smoothed change of 0
     * gives 0.75² = 0.5625, the reset value; 0.15 or more gives 7² = 49, so a jittery input is
     * trusted less.
     */
    private void updateStepScale(double newScale) {
        double delta = Math.abs(newScale - lastScale);
        lastScale = newScale;
        scaleFilter = delta * 0.5 + scaleFilter * 0.5;

        double num = Math.min(7.0, scaleFilter / 0.15 * 6.25 + 0.75);
        dampingForce.setDiagonal(num * num);
    }

    /**
     * Rotates the uncertainty into the new frame as T·inertia·Tᵀ with T = tempVelocity, then
     * resets T to identity so a later call without a fresh step leaves inertia unchanged.
     */
    private void integrateVelocity() {
        tempVelocity.transpose(accF);
        Matrix3.mult(inertia, accF, accG);
        Matrix3.mult(tempVelocity, accG, inertia);
        tempVelocity.setIdentity();
    }

    public synchronized void reset() {
        lastTime = 0;
        velocity.setIdentity();
        tempVelocity.setIdentity();
        inertia.setZero();
        // inertia starts at 25 on the diagonal, force sets how fast it grows per step, and
        // dampingForce is the starting noise that updateStepScale replaces on each measurement.
        inertia.setDiagonal(25.0);
        force.setZero();
        force.setDiagonal(1.0);
        torque.setZero();
        torque.setDiagonal(0.0625);
        dampingForce.setZero();
        dampingForce.setDiagonal(0.5625);
        gravity.setZero();
        jacobian.setZero();
        stiffness.setZero();
        orientation.setZero();
        prevOrientation.setZero();
        rotation.setZero();
        deltaRotation.setZero();
        tmpRotation.setZero();
        gravityDir.set(0, 0, 9.81);
        upDir.set(0, 1, 0);
        started = false;
        paused = false;
    }

    public synchronized void update(Vector3 rotationVector, long millis) {
        // The first call only records the time and the input, since no step length exists yet.
        if (lastTime != 0) {
            float delta = (millis - lastTime) * 0.000000001f;

            // Steps above 0.04 are treated as gaps: they are replaced by the filtered step, or by
            // 0.01 before that is usable, and are kept out of the filter.
            if (delta > 0.04f) {
                if (speedReady) {
                    delta = speedFilter;
                } else {
                    delta = 0.01f;
                }
            } else {
                updateSpeedFilter(delta);
            }

            // Turns the rate vector scaled by −delta into a step rotation and left-multiplies it
            // onto velocity.
            deltaRotation.copyFrom(rotationVector);
            deltaRotation.scale(-delta);
            Rotations.toMatrix(deltaRotation, tempVelocity);

            tempB.copyFrom(velocity);
            Matrix3.mult(tempVelocity, velocity, tempB);
            velocity.copyFrom(tempB);

            // integrateVelocity consumes tempVelocity, so it must run after the step matrix is
            // built; the uncertainty then grows by force·delta².
            integrateVelocity();
            tempC.copyFrom(force);
            tempC.scale(delta*delta);
            inertia.plusEquals(tempC);
        }
        lastTime = millis;
        lastInput.copyFrom(rotationVector);
    }

    /**
     * Extrapolates from the latest rate input by rotating velocity by −walkingPeriod times that
     * input, without changing any filter state; the returned array is the shared buffer of
     * toMatrixArray.
     */
    public double[] computeMatrix(double walkingPeriod) {
        workRot.copyFrom(lastInput);
        workRot.scale(-walkingPeriod);
        Matrix3 rotationMatrix = workA;
        Rotations.toMatrix(workRot, rotationMatrix);
        Matrix3 rotationVector = workB;
        Matrix3.mult(rotationMatrix, velocity, rotationVector);
        return toMatrixArray(rotationVector);
    }

    public synchronized void stepDynamics(Vector3 initialOrientation, long millis) {
        prevOrientation.copyFrom(initialOrientation);
        // Noise for this measurement is set before the gain is computed below.
        updateStepScale(prevOrientation.length());
        if (started) {
            applyInertia(velocity, orientation);

            // numerical derivative, one axis at a time
            for (int i = 0; i < 3; i++) {
                // Each pass perturbs velocity by 1e-7 about axis i and stores (unperturbed −
                // perturbed) scaled by 1e7 as Jacobian column i.
                tempRotC.setZero();
                tempRotC.setComponent(i, 1e-07);
                Rotations.toMatrix(tempRotC, tempD);
                Matrix3.mult(tempD, velocity, tempE);
                applyInertia(tempE, tempRotA);
                Vector3.sub(orientation, tempRotA, tempRotB);
                tempRotB.scale(1E07);
                jacobian.setColumn(i, tempRotB);
            }

            // Gain: stiffness = inertia·Jᵀ·(J·inertia·Jᵀ + dampingForce)⁻¹, with gravity holding
            // the sum before inversion.
            jacobian.transpose(tempF);
            Matrix3.mult(inertia, tempF, tempG);
            Matrix3.mult(jacobian, tempG, tempH);
            Matrix3.sum(tempH, dampingForce, gravity);
            gravity.invert(tempF);

            jacobian.transpose(tempG);
            Matrix3.mult(tempG, tempF, tempH);
            Matrix3.mult(inertia, tempH, stiffness);

            // The correction is the gain applied to the residual, and inertia becomes (I −
            // stiffness·J)·inertia.
            Matrix3.transform(stiffness, orientation, tmpRotation);
            Matrix3.mult(stiffness, jacobian, tempF);
            tempG.setIdentity();
            tempG.minusEquals(tempF);

            Matrix3.mult(tempG, inertia, tempF);
            inertia.copyFrom(tempF);
            // tmpRotation is turned into a matrix in tempVelocity and multiplied with velocity;
            // integrateVelocity then rotates inertia by that same matrix.
            Rotations.toMatrix(tmpRotation, tempVelocity);
            Matrix3.mult(tempVelocity, velocity, velocity);
            integrateVelocity();
        } else {
            // First measurement: velocity is set straight from the rotation between gravityDir and
            // the measured vector, with no gain step.
            solver.rotationBetween(gravityDir, prevOrientation, velocity);
            started = true;
        }
    }

    public boolean isReady() {
        return started;
    }
}
