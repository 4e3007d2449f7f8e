<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>报表异动分析</title></head>
<body>
<h1>报表异动分析</h1>
#macro(choice)<input type="hidden" name="f" value="*.R0304"><input type="hidden" name="ssId" value="$ssId">
  报表 <input name="reportId" required> 频度 <input name="reportFreqence" required size="2"> 数据日期 <input name="dataDate" type="date" required>
  机构 <input name="bankId" required>#end
<form action="getCustomReports.ajax"><input type="hidden" name="f" value="*.R0304"><input type="hidden" name="ssId" value="$ssId">
  <fieldset><legend>报表</legend><button>查询</button></fieldset></form>
<form action="reportAnaly.ajax"><fieldset><legend>分析</legend>#choice() <button>分析</button></fieldset></form>
<form action="exportCustomTransaction.do"><fieldset><legend>导出Excel</legend>#choice() <button>导出</button></fieldset></form>
</body></html>
