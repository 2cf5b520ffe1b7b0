package com.bravania.repaymentcalculator

/**
 * One row of a repayment schedule, as the texts shown for it.
 */
class LoanInstallment(val installmentNumber: String, val installmentAmount: String, val installmentDueDate: String)
