package galois;

/**
 * GF 필드 위의 다항식을 표현하는 클래스
 * 계수는 최고차항부터 차례로 저장
 */
public final class FieldPolynomial {

  public final GaloisField field;
  public final int[] coefficients;	// coefficients[0] 이 최고차항의 계수

  
  // 생성자 : 계수와 연산할 GF 필드를 지정
  public FieldPolynomial(GaloisField field, int[] coefficients) {
    // An empty coefficient array is rejected, since even the zero polynomial keeps one
    // coefficient.
    if (coefficients.length == 0) {
      throw new IllegalArgumentException();
    }
    this.field = field;
    int coefficientsLength = coefficients.length;
    // Leading zeros are stripped so coefficients[0] is non-zero unless the polynomial is zero. For
    // example, {0,0,3,1} becomes {3,1} and {0,0,0} becomes {0}. When nothing is stripped, the
    // caller's array is stored directly rather than copied.
    if (coefficientsLength > 1 && coefficients[0] == 0) {
      // Leading term must be non-zero for anything except the constant polynomial "0"
      int firstNonZero = 1;
      while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
        firstNonZero++;
      }
      if (firstNonZero == coefficientsLength) {
        this.coefficients = new int[]{0};
      } else {
        this.coefficients = new int[coefficientsLength - firstNonZero];
        System.arraycopy(coefficients,
            firstNonZero,
            this.coefficients,
            0,
            this.coefficients.length);
      }
    } else {
      this.coefficients = coefficients;
    }
  }
  
  
  
  // x^degree 항의 계수를 반환
  // * x^i 의 계수는 coefficients[coefficients.length - 1 - i] 임
  public final int getCoefficient(int degree) {
    // The degree must lie in 0..length-1 or the array index is out of range. For {3,1,5},
    // getCoefficient(0) is 5 and getCoefficient(2) is 3.
    return coefficients[coefficients.length - 1 - degree];
  }

  // 영 다항식인지 검사
  public final boolean isZero() {
    // This relies on the constructor's normalisation: only the zero polynomial has a zero leading
    // coefficient.
    return coefficients[0] == 0;
  }
  
  
  // 다항 덧셈
  // GF 가 다르면 에러 발생
  public final FieldPolynomial add(FieldPolynomial other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }
    
    // Adding zero returns the other operand itself, not a new object.
    if (isZero()) {
      return other;
    }
    if (other.isZero()) {
      return this;
    }

    // 두 항의 계수 배열 중 짧은 쪽과 긴 쪽을 구분
    int[] smallerCoefficients = this.coefficients;
    int[] largerCoefficients = other.coefficients;
    if (smallerCoefficients.length > largerCoefficients.length) {
      int[] temp = smallerCoefficients;
      smallerCoefficients = largerCoefficients;
      largerCoefficients = temp;
    }
    
    // 긴 쪽에만 있는 고차항은 그대로 복사하고, 겹치는 항은 XOR 로 더함
    int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
    int[] sumDiff = new int[largerCoefficients.length];
    System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

    for (int i = lengthDiff; i < largerCoefficients.length; i++) {
      // Addition uses XOR. With lengths 4 and 2, lengthDiff is 2, entries 0 and 1 are copied, and
      // entries 2 and 3 are XORed. Equal-length terms can cancel, and the constructor then strips
      // the resulting leading zeros.
      sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
    }

    return new FieldPolynomial(field, sumDiff);
  }
  
  
  // 다항식에 coefficient * x^degree 를 곱함
  public final FieldPolynomial multiplyByMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    
    if (coefficient == 0) {
      return field.zero;
    }
    
    int size = coefficients.length;
    // The extra degree slots at the end stay 0 and become the low-order terms. For example, {3,1}
    // times c·x^2 gives {3c,1c,0,0}.
    int[] product = new int[size + degree];
    for (int i = 0; i < size; i++) {
      product[i] = field.multiply(coefficients[i], coefficient);
    }
    return new FieldPolynomial(field, product);
  }

  
  // 다항식 내용을 출력
  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(8 * (coefficients.length - 1));
    
    // 최고차항부터 상수항까지 하나씩 출력
    for (int degree = coefficients.length - 1; degree >= 0; degree--) {
    
      // x^degree 항의 계수
      int coefficient = getCoefficient(degree);
      
      // 계수가 있는 경우만 출력
      if (coefficient != 0) {
        // 음수면 " - ", 앞에 출력된 항이 있으면 " + " 를 붙임
        if (coefficient < 0) {
          result.append(" - ");
          coefficient = -coefficient;
        } else {
          if (result.length() > 0) {
            result.append(" + ");
          }
        }
        
        // 상수항이 아니고 계수가 1 이면 계수는 생략
        if (degree == 0 || coefficient != 1) {
        	
          // 계수를 a 의 거듭제곱으로 표시
          if (coefficient == 0) {
            throw new IllegalArgumentException();
          }
          // A coefficient is printed as a power of a via logTable, which is why zero was rejected
          // just above.
          int alphaPower = field.logTable[coefficient];
          if (alphaPower == 0) {
            result.append('1');
          } else if (alphaPower == 1) {
            result.append('a');
          } else {
            result.append("a^");
            result.append(alphaPower);
          }
        }
        
        // 상수항이 아니면 x 또는 x^n 을 붙임
        if (degree != 0) {
          if (degree == 1) {
            result.append('x');
          } else {
            result.append("x^");
            result.append(degree);
          }
        }
      }
    }  // end: for 문
    
    return result.toString();
  }  
}
