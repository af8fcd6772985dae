/*
 * Holds the SDK's fixed user-facing Chinese text as public static final String constants, plus a
 * few ASCII identifier values and two long agreement texts. There are no methods and no mutable
 * state. Every field is initialised from a literal or a concatenation of literals, so each is a
 * compile-time constant that other code reads directly. Related wording is grouped roughly by
 * screen: login, payment, verification codes, registration, exit and help dialogs, password
 * recovery and recharge. Several entries share an identical value but remain separate fields, so
 * one screen's wording can change without touching another.
 */
package com.alvilia.sdk.common;

/**
 * Every field is a constant expression, so the Java compiler copies the string value into each
 * class that reads it instead of loading it from here at run time. Editing a value therefore only
 * takes effect in callers that are recompiled together with this class.
 */
public class UiStrings {
    /**
     * Unlike the display texts around it, this value is a short ASCII token with no Chinese
     * characters. Like every field here, it is inlined into readers at compile time.
     */
    public static final String TAG = "DOME";

    /**
     * The login and authorisation texts start here. The access notice tells the user that the app
     * will read public profile and friend information.
     */
    public static final String login = "登录";
    public static final String authorizeAndLogin = "授权并登录";
    public static final String appAccessProfileNotice = "该应用将访问你的公开资料，好友信息等。";
    public static final String gamePayment = "游戏支付";
    /**
     * The label ends in a full-width colon so an amount can be appended directly; for instance
     * payableAmount + "6" + yuanUnit yields "应付金额：6 元".
     */
    public static final String payableAmount = "应付金额：";
    public static final String platformCoin = "星河币";
    public static final String pay = "支付";
    public static final String availableBalance = "可用星河余额：";
    /**
     * This label ends with an ASCII colon, while availableBalance above ends with a full-width
     * one. In both cases a value appended after the label follows the colon with no space.
     */
    public static final String availableCouponBalance = "可用宝券余额:";
    public static final String tradePassword = "交易密码";
    public static final String phoneNumber = "手机号";
    public static final String verificationCode = "验证码";
    public static final String getVerificationCode = "获取验证码";
    public static final String resendVerificationCode = "重获验证码";
    /**
     * The {0} placeholder follows java.text.MessageFormat syntax, so formatting this pattern with
     * the argument 60 produces "60s重新获取". The text holds no apostrophes, so MessageFormat's
     * quoting rules leave it unchanged.
     */
    public static final String resendCountdown = "{0}s重新获取";
    public static final String submit = "提交";
    public static final String loadingPaymentInfo = "正在获取支付信息，请稍后…";
    public static final String platformAccount = "星河账号：";
    public static final String wholeScreen = "整个界面";
    public static final String register = "注册";
    /**
     * Holds the same text as phoneNumber and phoneNumberLabel. Java interns identical string
     * literals, so the three fields refer to the same String object, yet each can still be edited
     * on its own.
     */
    public static final String registerPhoneNumber = "手机号";
    /**
     * The 6–14 character range exists only as wording here and nothing in this class enforces it.
     * A change to the accepted password length therefore needs this hint updated by hand.
     */
    public static final String setPasswordHint = "设置6-14位密码";
    public static final String agreeAndRegister = "同意协议注册";
    public static final String registrationAgreementNote = "注册账号表示你同意";
    public static final String platformRegistrationAgreement = "星河账号注册协议";
    public static final String partnerRegistrationAgreement = "样例账号注册协议";
    public static final String platformLogin = "星河账号登录";
    public static final String appStoreName = "趣玩应用商店";
    public static final String emptyText = "";
    public static final String bottomLayout = "底部布局";
    /**
     * This field and the next hold ASCII identifiers rather than display text. If they serve as
     * storage keys, their exact spelling matters, because any change leaves values saved under the
     * old spelling unreachable.
     */
    public static final String keyboardHeightKey = "softeybard_height";
    public static final String keyboardFirstCallKey = "softkeyboard_firstcall";
    public static final String phoneNumberLabel = "手机号";
    public static final String phoneEmailUsernameHint = "手机号/邮箱/用户名";
    public static final String password = "密码";
    public static final String rememberPassword = "记住密码";
    public static final String partnerAccountLogin = "样例账户登录";
    public static final String quickRegister = "快速注册";
    public static final String forgotPassword = "忘记密码";
    public static final String connectionError = "连接错误，请稍后再试";
    public static final String exitGame = "退出游戏";
    public static final String confirmExitGame = "是否确定退出游戏？";
    public static final String moreGames = "更多游戏，尽在应用市场";
    public static final String confirm = "确定";
    public static final String cancel = "取消";
    public static final String aboutPlatformGame = "关于星河游戏";
    /**
     * The prefix ends with the letter V so the version digits can be appended with no separator.
     */
    public static final String sdkVersionPrefix = "SDK版本号：V";
    public static final String howToDownloadGame = "如何下载游戏";
    public static final String howToRechargeGame = "如何给游戏充值";
    public static final String howToSetTradePassword = "如何设置交易密码";
    /**
     * Steps in the three help answers are separated by the two-character marker -》 with no
     * surrounding spaces. A new step is added by inserting another marker-separated segment at the
     * right point in the sequence.
     */
    public static final String loginWebGuide = "登录星河网页端-》进入安全中心-》设置交易密码（需手机接收验证码）。";
    public static final String openClientGuide = "打开星河客户端-》点击右下角“发现”-》点击“应用市场”-》进入应用市场主页面-》点击游戏名称可查看游戏详情、游戏活动、游戏礼包。";
    public static final String rechargeGuide = " 登录星河网页端-》进入用户中心-》点击充值按钮-》进入充值页面填写相关信息。";
    public static final String enterVerificationCode = "请输入验证码";
    public static final String enterPhoneNumber = "请输入手机号码";
    public static final String enterPassword = "请输入密码";
    public static final String enterCorrectVerificationCode = "请输入正确的验证码";
    public static final String enterCorrectPhoneNumber = "请输入正确的手机号码";
    public static final String enterCorrectPassword = "请输入正确的密码";
    public static final String processing = "正在处理...";
    public static final String loading = "加载中...";
    public static final String agreement = "协议";
    /**
     * Built from many literals joined with +, which the compiler folds into one constant. Clause
     * lines start with four tab characters and every line ends with CRLF, while the numbered
     * section headings carry no tabs. The folded string is stored in the class file as modified
     * UTF-8, where each Chinese character takes three bytes. A single constant may not exceed
     * 65535 bytes, so about 21,800 Chinese characters is the hard ceiling for one such field.
     */
    public static final String userAgreementText =
            "\t\t\t\t本协议为乐游应用商店用户（以下更多的称“您”）与乐游应用商店（以下称本商店）所有者星河示例公司之间所订立的契约，若您点击“我已经阅读并同意遵守《本商店用户注册协议》”按钮后，本协议对您与本商店具有法律约束力，请您仔细阅读本协议并审慎决定是否同意本协议。\r\n" +
                    "一、本协议内容、生效、变更：\r\n" +
                    "\t\t\t\t1.本商店是星河示例公司旗下提供软件下载、更新、卸载、支付、优化于一体的应用工具商店。 \r\n" +
                    "\t\t\t\t2.本协议内容包括协议正文及所有本商店已经发布的或将来可能发布的各类规则。所有规则为本协议不可分割的组成部分，本协议发布之前制定的其他文件与本协议内容不一致的，以本协议为准；本协议发布之后制定的其他文件与本协议内容不一致的，其他文件具有效力优先性。除另行明确声明外，您接受本商店及其关联公司提供的服务均受本协议约束。\r\n" +
                    "\t\t\t\t3.您应当在注册本商店用户之前认真阅读全部协议内容。您在同意本协议所有条款并完成注册程序后，才能成为本商店的正式用户，您点击“我已经阅读并同意遵守《乐游应用商店用户注册协议》”按钮后，本协议即生效，对双方产生法律约束力。\r\n" +
                    "\t\t\t\t4.只要您使用本商店服务，则本协议即对您产生约束，届时您不应以未阅读本协议的内容或者未获得本商店对您问询的解答等理由，主张本协议无效，或要求撤销本协议。\r\n" +
                    "\t\t\t\t5.您承诺接受并遵守本协议的约定。如果您不同意本协议的约定，您应立即停止注册程序并停止使用本商店。\r\n" +
                    "\t\t\t\t6.本商店有权根据需要不定期地制订、修改本协议及/或各类规则，并在本商店公示，不再另行单独通知您。变更后的协议和规则一经本商店网站公布，立即生效。如您不同意相关变更，应当立即停止使用本商店。您继续使用本商店的，即表明您接受修订后的协议和规则。\r\n" +
                    "\t\t\t\t7、本商店有权面向用户制定有关收费项目和收费标准或对本商店商品进行定价、变更定价，具体以本商店网站公布信息为准，您若不接受相关收费项目或收费标准、定价价格，您可以选择不使用该收费服务项目，若您继续使用有关收费项目的，视为您对本商店收费规则的知悉和同意。\r\n" +
                    "二、注册：\r\n" +
                    "\t\t\t\t1.注册资格：注册本商店用户的个人、法人或其他组织须具有完全民事权利能力和行为能力，能够独立承担法律责任。您完成注册程序或其他本商店同意的方式实际使用本平台服务时，即视为您确认自己具备主体资格，能够独立承担法律责任。若因您不具备主体资格，而导致的一切后果，由您及您的监护人自行承担。如您为个人且具有下列情形之一的，请停止注册行为：\r\n" +
                    "\t\t\t\t（1）未满10周岁；\r\n" +
                    "\t\t\t\t（2）已满10周岁但未满18周岁，未经您监护人同意；\r\n" +
                    "\t\t\t\t（3）已满16周岁但未满18周岁，且未以自己的劳动收入为主要生活来源；\r\n" +
                    "\t\t\t\t（4）已满18周岁，但具有其他导致民事行为能力行使有障碍的情况。\r\n" +
                    "\t\t\t\t2.注册资料：\r\n" +
                    "\t\t\t\t2.1您应本着诚实信用原则，按照本商店注册流程要求提供相关注册资料并保证注册资料真实、准确、完整、合法有效，您注册资料如有变动的，应及时更新已变动的注册资料。如果您提供的注册资料不合法、不真实、不准确、不详尽的，您需承担因此引起的相应责任及后果，并且本商店保留终止您使用各项服务的权利。\r\n" +
                    "\t\t\t\t2.2您在本商店进行浏览、下载、购买道具、更新、卸载等活动时，涉及您隐私信息的，本商店将予以严格保密，除非得到您的授权、本协议另有约定或国家法律另有规定，不会向外界披露您的隐私信息。\r\n" +
                    "\t\t\t\t2.3 您应当为您个人注册账户下的一切行为负责，因您的行为而导致的您自身或其他任何第三方的任何损失或损害，本商店不承担责任。\r\n" +
                    "三、使用：\r\n" +
                    "\t\t\t\t1.您一旦注册成功成为会员，将得到一个账号和密码，您需要对自己在帐户中的所有活动和事件负责。如果由于您故意或过失导致您的帐号和密码脱离控制，则由此导致的针对您、或任何第三方造成的损害，您将承担全部责任。您应妥善保存账号、密码，避免以任何脱离您控制的形式交由他人使用。如您发现自己账号遭他人非法使用，应立即与本商店客服人员联系。因黑客行为或您的保管疏忽导致账号、密码遭他人非法使用，本商店不承担任何责任。\r\n" +
                    "\t\t\t\t2.您理解并接受本商店提供的相关网络服务，除此之外与相关网络服务有关的设备（如个人电脑、手机、及其他与接入互联网或移动互联网有关的装置）及所需的费用（如为接入互联网而支付的电话费及上网费、为使用移动网而支付的手机费）均应由您自行负担。     \r\n" +
                    "\t\t\t\t3.您理解并接受本商店提供的服务中可能包括活动及产品推广，您同意在使用过程中显示本商店和第三方供应商、合作伙伴提供的广告。 \r\n" +
                    "\t\t\t\t4.您在使用本商店服务过程中，必须遵循以下原则： \r\n" +
                    "\t\t\t\t4.1 遵守中国有关的法律和法规；  \r\n" +
                    "\t\t\t\t4.2 遵守所有与网络服务有关的网络协议、规定和程序； \r\n" +
                    "\t\t\t\t4.3 不得为任何非法目的而使用网络服务系统；  \r\n" +
                    "\t\t\t\t4.4 不得利用本商店网络服务系统进行任何可能对互联网或移动网正常运转造成不利影响的行为；  \r\n" +
                    "\t\t\t\t4.5 不得利用本商店提供的网络服务上传、展示或传播任何虚假的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、庸俗淫秽的或其他任何非法的信息资料；  \r\n" +
                    "\t\t\t\t4.6 不得侵犯本商店和其他任何第三方的专利权、著作权、商标权、名誉权或其他任何合法权益；  \r\n" +
                    "\t\t\t\t4.7 不得利用本商店网络服务系统进行任何不利于本商店的行为；  \r\n" +
                    "\t\t\t\t4.8 如发现任何非法使用您账号或帐号出现安全漏洞的情况，应立即与本商店客服人员联系。\r\n" +
                    "\t\t\t\t5.如您在使用网络服务时违反任何上述规定，本商店或其授权的人有权要求您改正或直接采取一切必要的措施（包括但不限于更改或删除您收藏的内容等、暂停或终止您使用网络服务的权利）以减轻您不当行为造成的影响且不构成违约。\r\n" +
                    "四、服务变更、中断或终止\r\n" +
                    "\t\t\t\t1. 鉴于网络服务的特殊性，您同意本商店有权根据业务发展情况随时变更、中断或终止部分或全部的网络服务而无需通知您，也无需对任何您或任何第三方承担任何责任；  \r\n" +
                    "\t\t\t\t2. 您理解并接受本商店需要定期或不定期地对提供网络服务的平台、产品进行更新维护，如因此造成网络服务在合理时间内的中断，本商店无需为此承担任何责任，但本商店应尽可能事先进行通告。 \r\n" +
                    "五、知识产权  \r\n" +
                    "\t\t\t\t1.本商店提供的网络服务中包含的任何文本、图片、图形、音频和/或视频资料均受版权、商标和/或其它财产所有权法律的保护，未经相关权利人同意，您均不得将上述资料用于任何商业目的，您不得侵犯相关权利人的知识产权。 \r\n" +
                    "\t\t\t\t2.本商店为提供网络服务而使用的任何软件（包括但不限于软件中所含的任何图像、照片、动画、录像、录音、音乐、文字和附加程序、随附的帮助材料）的一切权利均属于该软件的著作权人，未经该软件的著作权人许可，您不得对该软件进行反向工程（reverse engineer）、反向编译（decompile）或反汇编（disassemble）。\r\n" +
                    "六、隐私保护\r\n" +
                    "\t\t\t\t1.保护您隐私是本商店的一项基本政策，本商店保证不对外公开或向第三方提供单个用户的注册资料及您在使用网络服务时存储在本商店的非公开内容，但下列情况除外： \r\n" +
                    "\t\t\t\t1.1 事先获得您的明确授权； \r\n" +
                    "\t\t\t\t1.2 根据有关的法律法规要求； \r\n" +
                    "\t\t\t\t1.3 按照相关政府主管部门的要求； \r\n" +
                    "\t\t\t\t1.4 为维护社会公众的利益； \r\n" +
                    "\t\t\t\t1.5 为维护本商店的合法权益。  \r\n" +
                    "\t\t\t\t2.本商店可能会与第三方合作向您提供相关的网络服务，在此情况下，如该第三方同意承担与本商店同等的保护您隐私的责任，则本商店有权将您的注册资料等提供给该第三方。  \r\n" +
                    "\t\t\t\t3.在不透露单个用户隐私资料的前提下，本商店有权对整个用户数据库进行分析并对用户数据库进行商业上的利用。  \r\n" +
                    "\t\t\t\t4.本商店制定了以下四项隐私权保护原则，指导我们如何来处理产品中涉及到您隐私权和用户信息等方面的问题：  \r\n" +
                    "\t\t\t\t（1）利用我们收集的信息为您提供有价值的产品和服务。 \r\n" +
                    "\t\t\t\t（2）开发符合隐私权标准和隐私权惯例的产品。 \r\n" +
                    "\t\t\t\t（3）将个人信息的收集透明化，并由权威第三方监督。 \r\n" +
                    "\t\t\t\t（4）尽最大的努力保护我们掌握的信息。   \r\n" +
                    "七、免责声明 \r\n" +
                    "\t\t\t\t1.本商店不担保本商店所提供的网络服务一定能满足您的要求，也不担保网络服务不会中断，对网络服务的及时性、安全性、准确性均不作担保。  \r\n" +
                    "\t\t\t\t2.本商店不保证为向您提供便利而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的不由本商店实际控制的任何网页上的内容，本商店不承担任何责任。  \r\n" +
                    "\t\t\t\t3.对于因电信系统或互联网网络故障、计算机故障或病毒、信息损坏或丢失、计算机系统问题或其它任何不可抗力原因而产生损失，本商店不承担任何责任，但将尽力减少因此而给您造成的损失和影响。    \r\n" +
                    "\t\t\t\t4.如因您违反本协议相关条文或本商店其他条款、国家相关规定、恶意使用本商店产品或发现其他本商店认为应当终止/中止您会员资格的情况，本商店有权终止/中止向您提供任何服务。\r\n" +
                    "八、法律及争议解决  \r\n" +
                    "\t\t\t\t1.本协议适用中华人民共和国法律。  \r\n" +
                    "\t\t\t\t2.因本协议引起的或与本协议有关的任何争议，各方应友好协商解决；协商不成的，任何一方均可将有关争议提交至本商店所有者星河示例公司所在地有管辖权的人民法院裁决。    \r\n" +
                    "九、其他条款  \r\n" +
                    "\t\t\t\t1.如果本协议中的任何条款无论因何种原因全部或部分无效或不具有执行力，或违反任何现行有效的法律规定，则该条款无效，但本协议的其余条款仍应有效并且有约束力。 \r\n" +
                    "\t\t\t\t2.本商店有权随时根据有关法律、法规的变化以及公司经营状况和经营策略的调整等修改本协议，而无需另行单独通知您。您可随时通过网站浏览最新服务协议条款。当发生有关争议时，以最新的协议文本为准。如不同意本商店对本协议相关条款所做的修改，您有权停止使用该产品。如果您继续使用，则视为您接受本商店对本协议相关条款所做的修改。  \r\n" +
                    "\t\t\t\t3.本商店在法律允许最大范围对本协议拥有解释权。";

    /**
     * Follows the same layout as userAgreementText: CRLF after every line, four tabs before each
     * clause and none before section headings. It is also bound by the same class-file size limit
     * on a single constant. Its sections are numbered one to eleven inside the text itself, so
     * inserting a section means renumbering the later headings by hand.
     */
    public static final String specialNoticeText =
            "一、特别提示\r\n" +
                    "\t\t\t\t1.请您务必审慎阅读、充分理解本用户协议（下称“本协议”）各条款内容，特别是免除或者限制责任的条款。一旦您使用”样例游戏”任何服务，视为您已阅读并同意本协议所有条款。\r\n" +
                    "\t\t\t\t2. 本协议包括本服务条款及其修改、不时发布的与“样例游戏”任何服务相关的操作规则、注意事项，还包括文化部根据《网络游戏管理暂行办法》（文化部令第49号）制定的《网络游戏服务格式化协议必备条款》。\r\n" +
                    "\t\t\t\t3. 如果您未满18周岁，请在法定监护人的陪同下阅读本协议，并特别注意未成年人使用条款。\r\n" +
                    "\t\t\t\t4.“样例游戏”向用户提供游戏及服务属商业行为。您若接受“样例游戏”提供的游戏产品或服务可能会被收取费用。所有游戏产品或服务内容、收费项目、收费标准、收费方式、退订方式等将会在扣费前向您提示。 请您在接受“样例游戏”的游戏产品或服务前充分考虑。\r\n" +
                    "\t\t\t\t5．“样例游戏”所提供服务的所有权和运作权归样例集团（样例网）所有。\r\n" +
                    "二、 知识产权\r\n" +
                    "\t\t\t\t“样例游戏”及其服务相关的所有著作权、专利权、商标、商业秘密及其它任何权利和权益，均属样例集团（样例网）或其原始授权人所有。非样例集团（样例网）或原始授权人的同意，任何人（包括不限于用户）均不得擅自下载、重制、传输、改作、编辑于任何为线上游戏目的以外的使用或任何以获利为目的的使用 ，否则应负所有法律责任。\r\n" +
                    "三、用户行为规范\r\n" +
                    "\t\t\t\t1. 您一旦注册成功，便成为“样例游戏”的合法用户，将得到一个密码和帐号。您应采取合理措施维护其密码和帐号的安全。您需对利用该密码和帐号所进行的一切活动承担全部责任。 用户密码和帐号遭到未授权的使用或发生其他任何安全问题，您应立即通知“样例游戏”客服。对于用户长时间未使用的帐号，“样例游戏”有权予以关闭。\r\n" +
                    "\t\t\t\t2.严禁用户利用线上游戏的机会做与游戏无关的行为 ，包括但不限于妨害他人名誉或隐私权；或使用自己、匿名或冒用他人或“样例游戏”名义散播诽谤、不实、威胁、不雅、猥亵、不法、攻击性或侵害他人权利的消息或文字，传播色情或其它违反社会公德的言论；传输或散布计算机病毒；从事广告或贩卖商品；从事不法交易或张贴虚假不实或引人犯罪的信息；或任何违反中华人民共和国法律法规和政策的行为，亦不得利用线上游戏的机会，与其它用户或他人进行非法的交涉或对话。\r\n" +
                    "\t\t\t\t3.除非法律允许或“样例游戏”书面许可，您不得从事下列行为 ：\r\n" +
                    "\t\t\t\t（1）删除游戏软件及其副本上关于著作权的信息；\r\n" +
                    "\t\t\t\t（2）对游戏软件进行反向工程、反向汇编、反向编译或者以其他方式尝试发现软件的源代码；\r\n" +
                    "\t\t\t\t（3）对游戏软件进行扫描、探查、测试，以检测、发现、查找其中可能存在的BUG或弱点；\r\n" +
                    "\t\t\t\t（4）对游戏软件或者软件运行过程中释放到任何终端内存中的数据、软件运行过程中客户端与服务器端的交互数据，以及软件运行所必需的系统数据，进行复制、修改、增加、删除、挂接运行或创作任何衍生作品，形式包括但不限于使用插件、外挂或非经合法授权的第三方工具/服务接入软件和相关系统；\r\n" +
                    "\t\t\t\t（5）修改或伪造软件运行中的指令、数据，增加、删减、变动软件的功能或运行效果，或者将用于上述用途的软件、方法进行运营或向公众传播，无论上述行为是否为商业目的；\r\n" +
                    "\t\t\t\t（6）通过非“样例游戏”开发、授权的第三方软件、插件、外挂、系统，使用“样例游戏”及“样例游戏”服务，或制作、发布、传播非“样例游戏”开发、授权的第三方软件、插件、外挂、系统；\r\n" +
                    "\t\t\t\t（7）对游戏中“样例游戏”拥有知识产权的内容进行使用、出租、出借、复制、修改、链接、转载、汇编、发表、出版、建立镜像站点等；\r\n" +
                    "\t\t\t\t（8）建立有关“样例游戏”的镜像站点，或者进行网页（络）快照，或者利用架设服务器等方式，为他人提供与“样例游戏”服务完全相同或者类似的服务；\r\n" +
                    "\t\t\t\t（9）将“样例游戏”的任意部分分离出来单独使用，或者进行其他的不符合本协议的使用；\r\n" +
                    "\t\t\t\t（10）使用“样例游戏”的名称、商标或其它知识产权；\r\n" +
                    "\t\t\t\t（11）其他未经“样例游戏”明示授权的行为。\r\n" +
                    "\t\t\t\t4.您在使用“样例游戏”游戏服务过程中有如下行为的，“样例游戏”将视情节严重程度，依据本协议及相关游戏规则的规定，对您做出暂时或永久性地禁止登录、删除游戏账号及游戏数据、删除相关信息等处理措施，情节严重的将移交有关行政管理机关给予行政处罚，或者追究您的刑事责任 ：\r\n" +
                    "\t\t\t\t（1）以任何方式破坏“样例游戏”游戏或影响“样例游戏”游戏服务的正常进行，包括但不限于：利用编译或反编译程序修改游戏资料、使用异常的方法登录游戏、使用网络加速器等外挂软件或机器人程式等恶意破坏服务设施、扰乱正常服务秩序的行为。；\r\n" +
                    "\t\t\t\t（2）传播非法言论或不当信息；\r\n" +
                    "\t\t\t\t（3）盗取他人游戏账号、游戏物品；\r\n" +
                    "\t\t\t\t（4）私自进行游戏账号交易；\r\n" +
                    "\t\t\t\t（5）私自进行游戏道具、游戏装备、游戏币等交易；\r\n" +
                    "\t\t\t\t（6）恶性破坏我们的服务设施；\r\n" +
                    "\t\t\t\t（7）不服从客服劝导、对客服辱骂。予以关闭聊天功能、封账号的处罚。\r\n" +
                    "\t\t\t\t（8）其他在行业内被广泛认可的不当行为，无论是否已经被本协议或游戏规则明确列明。\r\n" +
                    "四、隐私条款\r\n" +
                    "\t\t\t\t1. 您申请注册用户账号时，应如实填写真实、准确、完整的用户资料。“样例游戏”不对用户资料的真实性承担审查责任。如使用“样例游戏”服务期间，用户资料发生变更的，应及时向“样例游戏”发出有效通知。如因您提交的信息不准确而产生的一切后果和损失由用户负责。\r\n" +
                    "\t\t\t\t2.用户帐号和密码由用户负责保管。您应妥善保管用户账号及密码。当用户使用完毕，应安全退出。用户应当对以其用户帐号进行的所有活动和事件负法律责任。因用户保管不善可能导致盗号或密码失窃等，由此产生的责任和损失，由用户自行承担。\r\n" +
                    "\t\t\t\t3. 一般情况下，用户可随时浏览、修改自己提交的基础信息。但出于安全性和身份识别考虑，用户如需修改账户信息及身份信息时请及时告知“样例游戏”客服。如因用户提交的修改信息不及时或不准确而产生的一切后果和损失由用户负责。\r\n" +
                    "\t\t\t\t4. “样例游戏”保证不对外公开或向第三方提供用户注册资料及用户在使用网络服务时存储在“样例游戏”的非公开内容，但下列情况除外:\r\n" +
                    "\t\t\t\t（1）事先获得用户的明确授权;\r\n" +
                    "\t\t\t\t（2）根据有关的法律法规要求;\r\n" +
                    "\t\t\t\t（3）按照相关政府主管部门的要求;\r\n" +
                    "\t\t\t\t（4）为维护社会公众的利益;\r\n" +
                    "\t\t\t\t（5）为维护“样例游戏”的合法权益。\r\n" +
                    "\t\t\t\t5. “样例游戏”可能会与第三方合作向用户提供相关的网络服务。在此情况下，如该第三方同意承担与“样例游戏”同等的保护用户隐私的责任，则“样例游戏”可将用户的注册资料等提供给该第三方。\r\n" +
                    "\t\t\t\t6． 在不透露单个用户隐私资料的前提下，“样例游戏”有权对整个用户数据库进行技术分析并对已进行分析、整理后的用户数据进行商业上的利用。尽管“样例游戏”对用户的隐私权保护做了极大的努力，但是仍然不能保证现有的安全技术措施使用户的技术信息等不受任何形式的损失。\r\n" +
                    "五、未成年人保护条款\r\n" +
                    "\t\t\t\t保护用户（特别是未成年人）的隐私是样例游戏的一项基本政策，因此，若父母（监护人）希望未成年人（尤其是十岁以下子女）得以使用本服务，必须以父母（监护人）名义申请注册，在接受本服务时，应以法定监护人身份加以判断本服务是否符合未成年人。样例游戏保证不对外公开或向第三方（本条所列情况除外）提供用户注册资料及用户在使用网络服务时存储在样例游戏的非公开内容，除发生第四条第四（4）条情形。\r\n" +
                    "六、免责条款\r\n" +
                    "\t\t\t\t1. “样例游戏”不对您因第三方的行为或不作为造成的损失承担任何责任，包括但不限于游戏内容提供、支付服务、网络接入服务及任意第三方的侵权行为。\r\n" +
                    "\t\t\t\t2. “样例游戏”官方网站的所提供的所有链接 ，可能链接到其它个人、公司或组织的网站，提供该等网站的目的，是便利用户自行搜寻或取得信息，“样例游戏”对于被链接的个人、公司或组织的网站所提供的产品、服务或信息，不担保其真实性、完整性、实时性或可信度，这些个人、公司或组织与”样例游戏”间亦不存在任何雇用、委任、代理、合伙或其它类似的关系。\r\n" +
                    "\t\t\t\t3. 样例集团（样例网）对任何第三方通过“样例游戏”发布各类信息的真实性、合法性、准确性及有效性不作任何保证，亦不承担任何责任。样例集团（样例网）不保证您下载的任何第三方通过“样例游戏”提供软件的合法性、准确性、安全性和完整性，也不承担您因使用这些下载软件而造成的任何形式的损失或损害。您对使用第三方通过“样例游戏”所提供的服务承担风险和责任，样例集团（样例网）对此不作任何明示或暗示的担保或保证。样例集团（样例网）不担保第三方通过“样例游戏”提供的服务一定能满足您的要求，不担保第三方不会中断和终止服务。由于您所在位置、关机等非样例集团（样例网）的原因而导致您不能接收信息，样例集团（样例网）将不负任何法律责任。\r\n" +
                    "\t\t\t\t4. 发生下列情形之一时，“样例游戏”有权停止或中断服务:\r\n" +
                    "\t\t\t\t（1）对于“样例游戏”网络设备进行必要的保养及施工;\r\n" +
                    "\t\t\t\t（2）发生突发性的网络设备故障时;\r\n" +
                    "\t\t\t\t（3）由于“样例游戏”所用的网络通信设备由于不明原因停止，无法提供服务时;\r\n" +
                    "\t\t\t\t（4）由于不可抗力因素致使“样例游戏”无法提供服务。\r\n" +
                    "\t\t\t\t5. 样例游戏可能因游戏软件BUG、版本更新缺陷、第三方病毒攻击或其他任何因素导致您的游戏角色、游戏道具、游戏装备及游戏币等账号数据、平台服务发生异常。在数据异常的原因未得到查明前，样例游戏有权暂时冻结该游戏账号；若查明数据异常为非正常游戏行为，样例游戏有权恢复游戏账号数据至异常发生前的原始状态（包括向第三方追回被转移数据），且样例游戏无须向您承担任何责任。\r\n" +
                    "七、条款修改\r\n" +
                    "\t\t\t\t“样例游戏”有权不时更新本协议条款内容，更新后的本协议将在www.portal.example公布。修改后的本协议内容一旦在页面上公布即有效代替原来的用户协议。如您不同意本协议及或随时对其的修改，可停止使用“样例游戏”服务。\r\n" +
                    "八、通知和送达\r\n" +
                    "\t\t\t\t本协议项下所有的通知均可通过重要页面公告、电子邮件或常规的信件传送等方式进行。该等通知于发送之日视为已送达收件人。\r\n" +
                    "九、法律适用与管辖\r\n" +
                    "\t\t\t\t本协议的订立、执行和解释及争议的解决均应适用中国法律。如双方就本协议内容或其执行发生任何争议，双方应尽量友好协商解决；协商不成时，任何一方均可向样例集团（样例网）所在地的人民法院提起诉讼。\r\n" +
                    "十、健康游戏\r\n" +
                    "\t\t\t\t“样例游戏”提醒您：抵制不良游戏，拒绝盗版游戏；注意自我保护，谨防受骗上当；适度游戏益脑，沉迷游戏伤身。\r\n" +
                    "十一、样例游戏客服\r\n" +
                    "\t\t\t\t联系方式：4000000000";

    /**
     * Repeats the value of forgotPassword. The recovery-screen fields start here, and
     * enterVerificationCodeHint below likewise matches enterVerificationCode.
     */
    public static final String forgotPasswordLabel = "忘记密码";
    public static final String nextStep = "下一步";
    public static final String moreRecoveryMethods = "更多找回方式，请登录www.portal.example星河网";
    /**
     * The prompt fixes the expected length at eleven digits, but only in its wording.
     */
    public static final String enterElevenDigitPhone = "请输入11位手机号";
    public static final String enterNewPassword = "请输入新密码";
    public static final String enterVerificationCodeHint = "请输入验证码";
    public static final String confirmLabel = "确认";
    /**
     * The message states a required order: the image captcha must be entered before an SMS code
     * can be requested.
     */
    public static final String needCaptchaFirst = "需先输入图形验证码，才可获取短信验证码";
    public static final String verificationCodeEmpty = "验证码不能为空";
    /**
     * The embedded CRLF splits the message into two lines: the success notice and the instruction
     * to log in with the new password.
     */
    public static final String passwordResetSuccess = "设置成功\r\n请使用新密码登录";
    public static final String rechargeMethod = "充值方式";
    public static final String alipayPayment = "支付宝支付";
    public static final String partnerPayment = "样例支付";
    public static final String confirmQuit = "确定退出";
    public static final String confirmCancelPayment = "是否确定取消支付";
    public static final String continuePayment = "继续支付";
    public static final String paymentSuccess = "支付成功";
    public static final String paymentFailure = "支付失败";
    /**
     * Combines a CRLF line break with a {0} placeholder on the second line. When formatted with
     * MessageFormat, the argument lands mid-sentence, between the site wording and the closing
     * word for recharging, with no spaces added around it.
     */
    public static final String downloadClientPrompt = "请下载星河客户端\r\n或前往星河网{0}充值";
    public static final String downloadClient = "下载星河客户端";
    /**
     * A bare host name with no scheme or path, so code that opens it as a link must add the scheme
     * itself.
     */
    public static final String websiteHost = "www.portal.example";
    /**
     * The leading space separates the unit from the number before it, so 6 followed by this
     * constant renders as "6 元".
     */
    public static final String yuanUnit = " 元";
    /**
     * Unlike payableAmount, this text ends without a colon or space, so an appended amount touches
     * it directly; for example paymentRequired + "6" + yuanUnit gives "需支付6 元".
     */
    public static final String paymentRequired = "需支付";
}
