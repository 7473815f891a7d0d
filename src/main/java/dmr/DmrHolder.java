package dmr;

import java.util.ArrayList;
import java.util.List;

import ipay.IpayModel;
import model.BankModel;
import model.Beneficiary;
import model.FormField;
import model.RemitterLimit;
import model.TransactionItem;
import spais.SpaisModel;

/*
 * DmrHolder keeps what the InstantPay / DMR6 requests parse for the money
 * transfer screens: the sender's beneficiaries, limits and registration
 * fields (RemitterLookup), the bank list (BankListLoader), the transfer
 * history (TransactionHistory) and the provider settings (SettingsRequest).
 */
public class DmrHolder {

    // Sender lookup (RemitterLookup / RemitterLookup2)
    public static List<Beneficiary> beneficiaries = new ArrayList<>();
    public static List<Beneficiary> clientsList = new ArrayList<>();
    public static List<RemitterLimit> remitterLimits = new ArrayList<>();
    public static List<FormField> registrationFields = new ArrayList<>();
    public static List<FormField> formFields = new ArrayList<>();
    public static List<FormField> formFieldList = new ArrayList<>();

    // Banks (BankListLoader)
    public static List<BankModel> banks = new ArrayList<>();

    // Transfer history (TransactionHistory)
    public static List<TransactionItem> transactions = new ArrayList<>();
    public static List<TransactionItem> state = new ArrayList<>();

    // Provider settings (SettingsRequest / SettingLoader)
    public static IpayModel ipayModel = new IpayModel();
    public static IpayModel limits = ipayModel;
    public static IpayModel ipayInfo = ipayModel;
    public static IpayModel dmr6Info = ipayModel;
    public static SpaisModel spaisModel = new SpaisModel();
}
