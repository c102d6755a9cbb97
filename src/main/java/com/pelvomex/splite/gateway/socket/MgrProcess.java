/*
 * Runs one accept loop of the bank notification socket. It accepts a connection, checks the peer
 * against bank.hosts, reads one length-framed GBK message, stores it through MerchantDeal as a
 * PayResult and writes back a framed reply before closing. MgrServer starts several instances over
 * one shared ServerSocket. Frames in both directions begin with a 20-byte zero-padded decimal
 * length that counts the header itself.
 */
package com.pelvomex.splite.gateway.socket;

import com.alibaba.fastjson.JSONObject;
import com.bankpay.BankPayUtil;
import com.bankpay.ClassAccessGold;
import com.bankpay.DataBody;
import com.bankpay.Status;
import com.xiaoniu.modules.utils.UuidUtils;
import com.pelvomex.common.DicConstant;
import com.pelvomex.param.Constant;
import com.pelvomex.splite.gateway.common.SpringPropertyResourceReader;
import com.pelvomex.splite.gateway.model.defaults.PayResult;
import com.pelvomex.splite.gateway.txservice.BaseTxService;
import com.pelvomex.splite.gateway.txservice.PayResultTxService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MgrProcess extends Thread {
	
	private  BaseTxService  baseTxService;
	private PayResultTxService payResultTxService;
	private static final Log logger = LogFactory.getLog(MgrProcess.class);	
	
	//报文体最大长度（字节）
	private static final int MAX_LENGTH = 1024 * 1024;
	
	//读超时（毫秒）
	private static final int READ_TIMEOUT = 60000;
	
	//是否已经关闭
	private boolean stopSigle ; 
	
	//子线程名称
	private String srvName ;	
	
	//服务端套接字
	private ServerSocket serverSocket;
	
	
	public MgrProcess(String srvName,ServerSocket serverSocket,BaseTxService txService) 
	{
		this.srvName = srvName;
		this.serverSocket = serverSocket;
		this.baseTxService = txService;
	}

	public void run()
	{
		
		// The loop ends when GlobalParams is stopped or this thread is shut down. shutdown closes
		// the shared ServerSocket, so a blocked accept throws and also breaks out.
		while (true) {
			if (!GlobalParams.isRunning()) {break;}
	         		
			Socket socket = null;
			
			if (stopSigle) { break;}
			
			try {
				socket = serverSocket.accept();					
			} catch (Exception e) {
				break;			
			}
			
			if (stopSigle) { break;}
			
			if (socket != null) {
				InputStream is = null;
				OutputStream os = null;
				String ret = "";
				
				try {
					is = socket.getInputStream();
					os = socket.getOutputStream();				
					// A rejected peer lands in the catch, so nothing is read and the socket is
					// closed without any reply.
					if (!isBankHost(socket.getInetAddress())) {
						throw new IOException("notification from a host not in bank.hosts: " + socket.getInetAddress());
					}
					socket.setSoTimeout(READ_TIMEOUT);
				
					byte[] recv = null;				
					byte[] buff	= new byte[20];
					// readNBytes blocks until all 20 header bytes arrive or the stream ends, so a
					// header split across packets is still read whole.
					int len0 = is.readNBytes(buff, 0, buff.length);
					
					
					if(len0 > 0)
					{
						// trim allows space padding; a non-numeric header makes Integer.valueOf
						// throw, and the connection is dropped unanswered.
						String rev = new String(buff).trim();
						int lenth = Integer.valueOf(rev);
					
						// The value counts its own 20 bytes, so header 00000000000000000120
						// announces a 100-byte body. Totals below 20 or bodies over 1 MiB are
						// refused.
						lenth = lenth - 20;
						if (lenth < 0 || lenth > MAX_LENGTH) {
							throw new IOException("message length out of range: " + rev);
						}
						recv = new byte[lenth];
						len0 = 0;
						
						// read may return fewer bytes than asked, so this loops until the body is
						// full; a -1 before that means the peer closed early.
						while (len0 < lenth) {
							int len = is.read(recv, len0, lenth - len0);
							if(len > 0)
							{
								len0 += len;
								if(len0 == lenth) break;
							}
							else if(len < 0)
							{
								throw new IOException("stream closed before full message was read");
							}
						}	
					}
					
					String rev = new String(recv,"GBK").trim();
					
					ret = this.MerchantDeal(rev);
					
					byte[] bs = ret.getBytes("GBK");
					// The reply header also counts its own 20 bytes. A 50-byte body gets
					// 00000000000000000070, and the empty string MerchantDeal returns on failure
					// gets 00000000000000000020.
					String res_len = String.format("%020d", bs.length + 20);
					os.write(res_len.getBytes());
					os.write(bs);
					os.flush();			
				
					

				}
				catch(Exception e)
				{

					e.printStackTrace();				
				} finally {
					try {
						if (os != null) os.close();				
						if (is != null) is.close();
						if (socket != null) socket.close();
						
					} catch (Exception e1) {
						e1.printStackTrace();					
						logger.info("Tread[" + srvName + "] 处理时发生错误:" + e1);
					}
				}
			}	
		}

	}

	
	public void start()
	{
		stopSigle = false;
		
		super.start();

	}
	
	//处理返回信息
	public String MerchantDeal(String reqMsg){
		
		// Stays empty unless every step succeeds; exceptions are only logged, so run still sends a
		// reply.
		String ret = "";
		
		try{
			
			logger.info("请求成功-->"+reqMsg);
			
			PayResult payResult = new PayResult();
			
		 //转存为json
			String TransCode = JSONObject.parseObject(BankPayUtil.xmlToJsonReqHeader(reqMsg).toString()).getString("TransCode");
			// Only filled for 201040, 201070 and 201060; for other codes resBankXml receives null
			// here.
			String hxTransCodeId  =null;
			String hxToJsonDataBody = JSONObject.parseObject(BankPayUtil.xmlToJsonDataBody(reqMsg).toString()).toJSONString();
			logger.info("hxToJsonDataBody"+hxToJsonDataBody);
			
			
			/*
			 * 绑卡
			 */	
			
			
			if("201040".equals(TransCode)||"201070".equals(TransCode)||"201060".equals(TransCode)){
				
					hxTransCodeId = JSONObject.parseObject(BankPayUtil.xmlToJsonReqHeader(reqMsg).toString()).getString("TransCodeId");
					logger.info("hxTransCodeId"+hxTransCodeId);
					payResult.setPayOrderId(hxTransCodeId);
					
				
				
			}
				
			// 201080 takes its order id from the header field PayCode instead; codes not listed
			// leave operation type and order id unset.
			if("201040".equals(TransCode)){
				
				payResult.setOperType("bindcard");
			//确认快捷	
			}else if("201070".equals(TransCode)){
				
				payResult.setOperType("confirmfast");
			//提现	
			}else if("201060".equals(TransCode)){
				
				payResult.setOperType("withdraw");
			//无卡提现付款	
			}else if("201080".equals(TransCode)){
				
				payResult.setOperType("withdraw");
				
				String hxPayCode = JSONObject.parseObject(BankPayUtil.xmlToJsonReqHeader(reqMsg).toString()).getString("PayCode");
				logger.info("hxPayCode"+hxPayCode);
				payResult.setPayOrderId(hxPayCode);
				
			}
			
			payResult.setId(UuidUtils.getCompressedUUID());//主键
			payResult.setSecuNo(Constant.MERCHANT_ID.HUAXIA_YINHANG);//安全编号
			payResult.setThirdPlatOrderId(TransCode);//第三方流水号---交易码
			payResult.setExtParam(hxToJsonDataBody);
			payResult.setStatus(DicConstant.PAY_STATUS.SUCCESS);//状态
			payResult.setDealStatus(0);//处理状态  0未处理 1已处理
			payResult.setCreateTime(new Date());
			payResult.setVer(DicConstant.TRADING_STATUS.DEAL);
			payResult.setModifyTime(new Date());
			
			logger.info("payresult-->"+payResult.toString());
			
			
			// The injected service must be a PayResultTxService; any other type throws
			// ClassCastException and the bank gets an empty reply.
			boolean stored = ((PayResultTxService) baseTxService).insertPayResult(payResult);
			
			logger.info("TFboolean-->"+stored);
			// An unstored result throws, so no 000000 acknowledgement is built for it.
			if (!stored) {
				throw new IllegalStateException("pay result " + payResult.getId() + " not stored");
			}
			
			
			ClassAccessGold accessGold = new ClassAccessGold();
			DataBody dataBody = new DataBody();
			dataBody.setRemark1("");
			dataBody.setRemark2("");
			Status status = new Status();
			status.setCode("000000");
			status.setMessage("接收成功");
			ret = accessGold.resBankXml(dataBody, hxTransCodeId, TransCode, status);
				

			
		}catch (Exception e){
			
			logger.error("执行错误", e);
		}

		logger.info("ret-->"+ret);
		return ret;
	}
		

	
	/** Whether the peer is one of the hosts named by the setting bank.hosts (comma-separated). */
	private static boolean isBankHost(InetAddress peer) {
		// bank.hosts is reread and every name resolved again on each connection. Blank entries are
		// skipped, and unresolvable ones are logged and skipped; if no entry matches, the method
		// returns false.
		for (String host : SpringPropertyResourceReader.getProperty("bank.hosts").split(",")) {
			try {
				if (!host.trim().isEmpty() && Arrays.asList(InetAddress.getAllByName(host.trim())).contains(peer)) {
					return true;
				}
			} catch (UnknownHostException e) {
				logger.error("bank.hosts: unknown host " + host);
			}
		}
		return false;
	}
	
	/**
	 * Raises the stop flag before closing the shared ServerSocket, which makes accept throw in
	 * every thread waiting on it.
	 */
	public void shutdown() throws IOException {
		
		stopSigle = true;
		
		serverSocket.close();
	}
}
